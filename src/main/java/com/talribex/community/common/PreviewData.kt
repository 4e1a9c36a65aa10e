/*
 * Supplies fixed sample posts, users and a community, with every value built lazily on its first
 * read and reused after that. The three timeline previews all point at the one shared SimpleUser,
 * and the three detail previews all point at the one shared PostDetailUser. All six previews point
 * at the one shared PostSubdomoInfo. Within each group there is an image, a link and a text
 * variant, and these differ only in post type, images, link, description and markdown content.
 */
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

object PreviewData {
  /**
   * This getter has no backing field and forwards to the lazy delegate declared further down, so
   * the user is created on first read rather than when PreviewData loads.
   */
  val simpleUser: SimpleUser
    get() = simpleUserLazy

  val postDetailUser:    PostDetailUser
    get() = postDetailUserLazy

  val postSubdomoInfo: PostSubdomoInfo
    get() = postSubdomoInfoLazy

  /**
   * Timeline previews take SimpleUser as their author, while the detail previews below take
   * PostDetailUser.
   */
  object PostTimelinePreviews {
    val imageTimeline: PostTimeline
      get() = imageTimelineLazy

    val linkTimeline: PostTimeline
      get() = linkTimelineLazy

    val textTimeline: PostTimeline
      get() = textTimelineLazy

    /**
     * Built on the first read of imageTimeline and kept afterwards. Date() therefore records the
     * moment of that first read, and later reads return the same instance with the same time. This
     * is the only timeline preview that carries an image, a single 200 by 200 entry.
     */
    private val imageTimelineLazy by lazy {
      PostTimeline(
        title = "标题",
        postType = PostType.IMAGE,
        postId = "",
        images = listOf(
          DomoImage(
            url = Uri.parse("https://www.app.example/_next/static/media/do-what-makes-people-like@2x.ec393c79.png"),
            width = 200,
            height = 200
          ),
        ),
        link = null,
        voteDirection = VoteDirection.NONE,
        vote = 0,
        publishAt = Date(),
        user = simpleUser,
        subdomo = postSubdomoInfo,
        description = null,
        postStatus = PostStatus.NORMAL,
        visibility = PostVisibility.PUBLIC,
        comments = 0
      )
    }

    /**
     * The link variant has no images, sets both a link and a description, and otherwise matches
     * the image variant.
     */
    private val linkTimelineLazy by lazy {
      PostTimeline(
        title = "标题",
        postType = PostType.LINK,
        postId = "",
        images = emptyList(),
        link = Uri.parse("https://www.app.example"),
        voteDirection = VoteDirection.NONE,
        vote = 0,
        publishAt = Date(),
        user = simpleUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        postStatus = PostStatus.NORMAL,
        visibility = PostVisibility.PUBLIC,
        comments = 0
      )
    }

    /**
     * The text variant has neither images nor a link, only a description.
     */
    private val textTimelineLazy by lazy {
      PostTimeline(
        title = "标题",
        postType = PostType.TEXT,
        postId = "",
        images = emptyList(),
        link = null,
        voteDirection = VoteDirection.NONE,
        vote = 0,
        publishAt = Date(),
        user = simpleUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        postStatus = PostStatus.NORMAL,
        visibility = PostVisibility.PUBLIC,
        comments = 0
      )
    }
  }

  /**
   * Detail previews use the same field values as the timelines, plus markdownContent.
   */
  object PostDetailPreviews {
    val imageDetail:         PostDetail
      get() = imageDetailLazy

    val linkDetail:          PostDetail
      get() = linkDetailLazy

    val textDetail:         PostDetail
      get() = textDetailLazy

    /**
     * This variant has an empty image list and no description or markdown.
     */
    private val imageDetailLazy by lazy {
      PostDetail(
        title = "标题",
        postType = PostType.IMAGE,
        postId = "",
        images = listOf(),
        link = null,
        voteDirection = VoteDirection.NONE,
        vote = 0,
        publishAt = Date(),
        user = postDetailUser,
        subdomo = postSubdomoInfo,
        description = null,
        markdownContent = null,
        postStatus = PostStatus.NORMAL,
        visibility = PostVisibility.PUBLIC,
        comments = 0,
      )
    }

    private val linkDetailLazy by lazy {
      PostDetail(
        title = "标题",
        postType = PostType.LINK,
        postId = "",
        images = listOf(),
        link = Uri.parse("https://www.app.example"),
        voteDirection = VoteDirection.NONE,
        vote = 0,
        publishAt = Date(),
        user = postDetailUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        markdownContent = null,
        postStatus = PostStatus.NORMAL,
        visibility = PostVisibility.PUBLIC,
        comments = 0,
      )
    }

    /**
     * This is the only preview with markdownContent set, so it is the one that exercises the
     * markdown rendering path.
     */
    private val textDetailLazy by lazy {
      PostDetail(
        title = "标题",
        postType = PostType.TEXT,
        postId = "",
        images = listOf(),
        link = null,
        voteDirection = VoteDirection.NONE,
        vote = 0,
        publishAt = Date(),
        user = postDetailUser,
        subdomo = postSubdomoInfo,
        description = "帖子描述",
        markdownContent = "# Hello World",
        postStatus = PostStatus.NORMAL,
        visibility = PostVisibility.PUBLIC,
        comments = 0,
      )
    }
  }

  /**
   * It is declared after the getters that read it. This works because those getters only reach the
   * delegate when they are called, which happens after the object has finished initializing.
   */
  private val simpleUserLazy by lazy {
    SimpleUser(
      uid         = 0,
      username       = "用户名",
      icon     = null,
      avatarIcon = null
    )
  }

  private val postDetailUserLazy by lazy {
    PostDetailUser(
      uid = 0,
      username = "用户名",
      icon = null,
      avatarIcon = null,
    )
  }

  /**
   * One community instance is reused by all six posts. It is marked as joined and not moderated by
   * the viewer, and it has no topic.
   */
  private val postSubdomoInfoLazy by lazy {
    PostSubdomoInfo(
      id = "",
      name = "社区名",
      icon = Uri.parse("https://img.app.example/community/ab7229e2-dacb-495f-93c0-a6c1284a07d6.jpg"),
      isModerator = false,
      joined = true,
      topic = null,
    )
  }
}
