/*
 * Declares the mutable vote and voteDirection properties that a votable model carries.
 */
package com.talribex.community.service.model

interface Votable {
    var vote: Int?
    var voteDirection: VoteDirection
}
