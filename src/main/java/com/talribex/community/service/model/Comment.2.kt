package com.talribex.community.service.model

/**
 * Copies only vote and voteDirection; the receiver's other fields stay unchanged.
 */
fun Votable.setVotable(other: Votable) {
    vote = other.vote
    voteDirection = other.voteDirection
}
