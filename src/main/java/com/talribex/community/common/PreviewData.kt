package com.talribex.community.common

import android.net.Uri
import com.talribex.community.model.PostType
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.PostDetail
import com.talribex.community.service.model.PostDetailUser
import com.talribex.community.service.model.PostStatus
import com.talribex.community.service.model.PostSubdomoInfo
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostVisibility
import com.talribex.community.service.model.SimpleUser
import com.talribex.community.service.model.VoteDirection
import java.util.Date

/**
 * Each public getter forwards to a private lazy, so a sample is built once, on first read, and the
 * same instance is returned after that.
 */
object PreviewData {
  val simpleUser: SimpleUser
    get() = simpleUserLazy

  val postDetailUser:    PostDetailUser
    get() = postDetailUserLazy

  val postSubdomoInfo: PostSubdomoInfo
    get() = postSubdomoInfoLazy

  object PostTimelinePreviews {
    val imageTimeline: PostTimeline
      get() = imageTimelineLazy

    val linkTimeline: PostTimeline
      get() = linkTimelineLazy

    val textTimeline: PostTimeline
      get() = textTimelineLazy

    /**
     * The only sample with an image: a single 200×200 entry and no link. publishDate is taken when
     * this lazy first runs, not on each read.
     */
    private val imageTimelineLazy by lazy {
      PostTimeline(
        title = "标题",
        type = PostType.IMAGE,
        id = "",
        images = listOf(
          DomoImage(
            url = Uri.parse("https://www.app.example/_next/static/media/do-what-makes-people-like@2x.ec393c79.png"),
            width = 200,
            height = 200
          ),
        ),
        link = null,
        pinToTop = null,
        viewerVoteState = VoteDirection.NONE,
        votes = 0,
        publishDate = Date(),
        creator = simpleUser,
        subdomo = postSubdomoInfo,
        description = null,
        pinToHomepage = false,
        pinToSubdomo = null,
        status = PostStatus.NORMAL,
        color = null,
        publicity = PostVisibility.PUBLIC,
        previewComments = null,
        viewerReads = null
      )
    }

    /**
     * The three timeline samples differ only in type, images, link and description; here link is
     * set and images is empty.
     */
    private val linkTimelineLazy by lazy {
      PostTimeline(
        title = "标题",
        type = PostType.LINK,
        id = "",
        images = emptyList(),
        link = Uri.parse("https://www.app.example"),
        pinToTop = null,
        viewerVoteState = VoteDirection.NONE,
        votes = 0,
        publishDate = Date(),
        creator = simpleUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        pinToHomepage = false,
        pinToSubdomo = null,
        status = PostStatus.NORMAL,
        color = null,
        publicity = PostVisibility.PUBLIC,
        previewComments = null,
        viewerReads = null
      )
    }

    /**
     * Text post: no link and no images, and only the title and description carry text.
     */
    private val textTimelineLazy by lazy {
      PostTimeline(
        title = "标题",
        type = PostType.TEXT,
        id = "",
        images = emptyList(),
        link = null,
        pinToTop = null,
        viewerVoteState = VoteDirection.NONE,
        votes = 0,
        publishDate = Date(),
        creator = simpleUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        pinToHomepage = false,
        pinToSubdomo = null,
        status = PostStatus.NORMAL,
        color = null,
        publicity = PostVisibility.PUBLIC,
        previewComments = null,
        viewerReads = null
      )
    }
  }

  /**
   * Detail samples use postDetailUser, which has a following field, as creator instead of
   * simpleUser.
   */
  object PostDetailPreviews {
    val imageDetail:         PostDetail
      get() = imageDetailLazy

    val linkDetail:          PostDetail
      get() = linkDetailLazy

    val textDetail:         PostDetail
      get() = textDetailLazy

    /**
     * Unlike imageTimeline, this one has an empty image list even though its type is IMAGE.
     */
    private val imageDetailLazy by lazy {
      PostDetail(
        title = "标题",
        type = PostType.IMAGE,
        id = "",
        images = listOf(),
        link = null,
        pinToTop = null,
        viewerVoteState = VoteDirection.NONE,
        votes = 0,
        publishDate = Date(),
        creator = postDetailUser,
        subdomo = postSubdomoInfo,
        description = null,
        pinToHomepage = false,
        pinToSubdomo = null,
        content = null,
        status = PostStatus.NORMAL,
        color = null,
        publicity = PostVisibility.PUBLIC,
        viewerReads = null,
        viewerMessage = null
      )
    }

    private val linkDetailLazy by lazy {
      PostDetail(
        title = "标题",
        type = PostType.LINK,
        id = "",
        images = listOf(),
        link = Uri.parse("https://www.app.example"),
        pinToTop = null,
        viewerVoteState = VoteDirection.NONE,
        votes = 0,
        publishDate = Date(),
        creator = postDetailUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        pinToHomepage = false,
        pinToSubdomo = null,
        content = null,
        status = PostStatus.NORMAL,
        color = null,
        publicity = PostVisibility.PUBLIC,
        viewerReads = null,
        viewerMessage = null
      )
    }

    /**
     * The only sample with content set; the other detail samples leave content null.
     */
    private val textDetailLazy by lazy {
      PostDetail(
        title = "标题",
        type = PostType.TEXT,
        id = "",
        images = listOf(),
        link = null,
        pinToTop = null,
        viewerVoteState = VoteDirection.NONE,
        votes = 0,
        publishDate = Date(),
        creator = postDetailUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        pinToHomepage = false,
        pinToSubdomo = null,
        content = "# Hello World",
        status = PostStatus.NORMAL,
        color = null,
        publicity = PostVisibility.PUBLIC,
        viewerReads = null,
        viewerMessage = null
      )
    }
  }

  private val simpleUserLazy by lazy {
    SimpleUser(
      id         = 0,
      name       = "用户名",
      avatar     = null,
      coverImage = null
    )
  }

  /**
   * Has the same id and name as simpleUser, so timeline and detail previews show the same author.
   * following is true here.
   */
  private val postDetailUserLazy by lazy {
    PostDetailUser(
      id = 0,
      name = "用户名",
      avatar = null,
      coverImage = null,
      following = true
    )
  }

  /**
   * The viewer follows this community but doesn't own it. memberCount is 0.
   */
  private val postSubdomoInfoLazy by lazy {
    PostSubdomoInfo(
      id = "",
      name = "社区名",
      icon = Uri.parse("https://img.app.example/community/ab7229e2-dacb-495f-93c0-a6c1284a07d6.jpg"),
      owner = false,
      follow = true,
      memberCount = 0,
    )
  }
}
