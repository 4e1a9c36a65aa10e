/*
 * Extension functions that move a Votable from its stored voteDirection to a new direction and
 * work out the resulting vote count. applyVoteDirection writes both the count and the direction;
 * previewVote works the count out on a local copy and returns it, but still stores the new
 * direction.
 */
package com.talribex.community.post.detail.commentDetail

import com.talribex.community.service.model.Votable
import com.talribex.community.service.model.VoteDirection

// A missing vote count falls back to the value implied by the current direction.
fun Votable.applyVoteDirection(direction: VoteDirection) {
    // Each change removes the old vote's effect and adds the new one, so switching between up and
    // down shifts the count by 2. Example: UPVOTE with vote 10 moving to DOWNVOTE gives 8, and
    // moving to NONE gives 9. Picking the same direction leaves the count unchanged.
    when (voteDirection) {
        VoteDirection.UPVOTE -> {
            if (direction == VoteDirection.DOWNVOTE) {
                // With a null count the fallback is 1, so UPVOTE to DOWNVOTE yields -1.
                vote = (vote ?: 1) - 2
            } else if (direction == VoteDirection.NONE) {
                vote = (vote ?: 1) - 1
            }
        }

        VoteDirection.DOWNVOTE -> {
            if (direction == VoteDirection.UPVOTE) {
                vote = (vote ?: -1) + 2
            } else if (direction == VoteDirection.NONE) {
                vote = (vote ?: -1) + 1
            }
        }

        VoteDirection.NONE -> {
            if (direction == VoteDirection.UPVOTE) {
                vote = (vote ?: 0) + 1
            } else if (direction == VoteDirection.DOWNVOTE) {
                vote = (vote ?: 0) - 1
            }
        }

        else -> {}
    }

    voteDirection = direction
}

fun Votable.previewVote(direction: VoteDirection): Int? {
    // vote itself is never written here; callers get the projected count only from the return
    // value.
    var currentVote = vote
    when (voteDirection) {
        VoteDirection.UPVOTE -> {
            if (direction == VoteDirection.DOWNVOTE) {
                currentVote = (currentVote ?: 1) - 2
            } else if (direction == VoteDirection.NONE) {
                currentVote = (currentVote ?: 1) - 1
            }
        }

        VoteDirection.DOWNVOTE -> {
            if (direction == VoteDirection.UPVOTE) {
                currentVote = (currentVote ?: -1) + 2
            } else if (direction == VoteDirection.NONE) {
                currentVote = (currentVote ?: -1) + 1
            }
        }

        VoteDirection.NONE -> {
            if (direction == VoteDirection.UPVOTE) {
                currentVote = (currentVote ?: 0) + 1
            } else if (direction == VoteDirection.DOWNVOTE) {
                currentVote = (currentVote ?: 0) - 1
            }
        }

        else -> {}
    }

    voteDirection = direction
    return currentVote
}
