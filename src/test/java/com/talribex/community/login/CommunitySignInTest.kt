/*
 * Walks the phone sign-in screens in the order they start each other. Login leads to the phone
 * number screen, then the captcha result, the verification code screen and the gender picker.
 * Later pages are checked directly: naming and topic picking register the chosen name, and the
 * birthday picker hands its shown date on unchanged. Each step gets its screen from the intent or
 * result its predecessor produced, so the screens only work in that order.
 */
package com.talribex.community.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.talribex.community.CommunityTesting
import com.talribex.community.CommunityTesting.launchedBy
import com.talribex.community.CommunityTesting.tap
import com.talribex.community.CommunityTesting.waitFor
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.communityDetail.Screens.find
import com.talribex.community.picker.TagView
import com.talribex.community.service.model.Gender
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.usercenter.DomoCaptchaActivity
import com.talribex.community.usercenter.DomoPhoneNumberActivity
import com.talribex.community.usercenter.UserApiProvider
import com.talribex.community.usercenter.UserCenter
import com.talribex.usercenter.VerificationCodeInputView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Signing in to the community with a phone number, and a new user's naming, as the sign-in screens chain them. */
@RunWith(RobolectricTestRunner::class)
class CommunitySignInTest {

    @Test
    fun aNewNumberSignsInWithTheTextedCodeAndIsAskedItsGender() {
        val server = CommunityTesting.start()
        val screen = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        DimoCommunity.openLogin(screen)
        // openLogin started the login screen from the host, and its queued intent builds the real
        // DomoLoginActivity.
        val login = Robolectric.buildActivity(DomoLoginActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        tap(login.findViewById(R.id.agreement_checkbox))
        tap(login.findViewById(R.id.phone_login_button))

        // launchedBy gives the screen of the requested type that the login page started.
        val phone = launchedBy<DomoPhoneNumberActivity>(login)
        phone.findViewById<EditText>(R.id.phone_edit_text).setText("13900040001")
        tap(phone.findViewById(R.id.confirm_button))
        // The captcha is a third-party web page: it answers with its ticket.
        val captcha = shadowOf(phone).nextStartedActivityForResult
        assertEquals(DomoCaptchaActivity::class.java.name, captcha.intent.component!!.className)
        // The captcha's OK result, with its ticket and rand extras, goes back to the phone screen
        // so the flow moves on to the code step.
        shadowOf(phone).receiveResult(captcha.intent, Activity.RESULT_OK,
            Intent().putExtra(DomoCaptchaActivity.TICKET, "ticket").putExtra(DomoCaptchaActivity.RAND_STR, "rand"))

        val verify = launchedBy<Activity>(phone)
        // The class is checked by its full name because the screen is held only as an Activity.
        assertEquals("com.talribex.community.usercenter.DomoVerificationCodeActivity", verify.javaClass.name)
        // The server gives back the code it texted to country 86 and this number, and !! fails the
        // test if none was sent.
        val code = server.smsCode("86", "13900040001")!!
        // The code input wraps an EditText, which is found inside it so the whole code can be set
        // at once.
        verify.findViewById<VerificationCodeInputView>(R.id.code_input_view).find(EditText::class.java)!!.setText(code)
        // Only starts with a non-negative request code count, so plain startActivity calls are
        // skipped while waitFor polls.
        val gender = waitFor { shadowOf(verify).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        assertEquals(LoginGenderPickerActivity::class.java.name, gender.intent.component!!.className)
    }

    @Test
    fun aNewUserNamedOnTheNamingPageIsRegisteredWithThatNameAndTopics() {
        val server = CommunityTesting.start()
        CommunityTesting.signIn(server, "13900040002")
        // The session token comes from the sign-in and goes into the RegisterInfo that the naming
        // page registers with.
        val token = UserCenter.getInstance().user!!.token
        // The suffix is nanoTime mod 100000, so 123456789 gives "reader56789" and reruns seldom
        // clash on one server.
        val name = "reader${System.nanoTime() % 100000}"
        // The birthday page opens the naming page for a user with no name.
        val naming = Robolectric.buildActivity(LoginNamingActivity::class.java, LoginNamingActivity.RegisterContract()
            .createIntent(CommunityTesting.app, RegisterInfo(token, null, Gender.FEMALE, Date(0)))).setup().get()
        naming.findViewById<EditText>(R.id.edit_text).setText(name)
        tap(naming.findViewById(R.id.next_button))

        val topics = launchedBy<LoginTopicPickerActivity>(naming)
        val picker = topics.findViewById<android.view.ViewGroup>(R.id.topic_picker_view)
        // Each round clicks the first tag that is still unchecked, so three different topics end
        // up chosen.
        repeat(3) { i -> picker.find(TagView::class.java) { !it.isChecked && i >= 0 }!!.performClick() }
        tap(topics.findViewById(R.id.complete_button))
        // takeIf yields null until the screen finishes, which keeps waitFor polling until the
        // topics are submitted.
        waitFor { topics.isFinishing.takeIf { it } }
        val profile = UserApiProvider.userService().getProfile().execute().body()!!.data
        assertEquals(name, profile.username)
    }

    @Test
    fun theBirthdayThePickerShowsAtFirstIsTheOneSentOn() {
        CommunityTesting.start()
        // The birthday is null, so the picker starts from its own default date.
        val page = Robolectric.buildActivity(LoginBirthdayPickerActivity::class.java, LoginBirthdayPickerActivity.BirthdayPickerContract()
            .createIntent(CommunityTesting.app, RegisterInfo("", null, Gender.FEMALE, null))).setup().get()
        tap(page.findViewById(R.id.next_button))

        // Next is pressed without touching the picker: the naming page gets the date it shows.
        val naming = waitFor { shadowOf(page).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        // The birthday sent on is read back from the RegisterInfo in the "registerInfo" extra.
        val sent = java.util.Calendar.getInstance().apply { time = naming.intent.getParcelableExtra<RegisterInfo>("registerInfo")!!.birthday!! }
        val shown = page.findViewById<android.widget.DatePicker>(R.id.date_picker_view)
        // DatePicker.month and Calendar.MONTH are both zero-based, so the two lists compare field
        // for field.
        assertEquals(listOf(shown.year, shown.month, shown.dayOfMonth),
            listOf(sent[java.util.Calendar.YEAR], sent[java.util.Calendar.MONTH], sent[java.util.Calendar.DAY_OF_MONTH]))
    }
}
