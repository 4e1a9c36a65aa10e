package sh.tyy.dalvotia.clockin

import retrofit2.Call
import sh.tyy.dalvotia.clockin.model.ClockInBody
import sh.tyy.dalvotia.clockin.model.ClockInResult
import ze.a_2
import ze.o_2
import ze.s_2

interface ClockInService {
    /**
     * {user_id} in the path is filled from userId.
     */
    @o_2("book/clock-in/{user_id}")
    fun clockIn(@s_2("user_id") userId: String, @a_2 body: ClockInBody): Call<ClockInResult>
}
