/*
 * Copies a DoubanBook from the web service onto a Realm Book entity. createBook starts from a
 * fresh Book and fills it through updateBook. updateBook checks whether the Book is already
 * managed by a realm. For a managed Book it replaces the image row inside the realm and passes
 * authors and tags to BookRepository. For an unmanaged Book it builds images, authors and tags as
 * plain objects.
 */
package dalvotia.app

import io.realm.Realm
import sh.tyy.dalvotia.database.Book
import sh.tyy.dalvotia.database.BookAuthors
import sh.tyy.dalvotia.database.BookImage
import sh.tyy.dalvotia.database.BookRepository
import sh.tyy.dalvotia.database.Tag
import sh.tyy.dalvotia.service.model.DoubanBook
import sh.tyy.dalvotia.service.model.DoubanImage
import sh.tyy.dalvotia.service.model.DoubanTag

object BookMapper {

	private fun toImageEntity(image: DoubanImage): BookImage {
		val entity = BookImage()

		entity.small = image.small
		entity.medium = image.medium
		entity.large = image.large

		return entity
	}

	/**
	 * A Book built by its constructor is unmanaged, so updateBook takes the plain-object branches;
	 * the caller must still copy the result into a realm.
	 */
	fun createBook(realm: Realm, book: DoubanBook): Book {
		val entity = Book()

		updateBook(realm, entity, book)

		return entity
	}

	fun updateBook(realm: Realm, book: Book, newBook: DoubanBook) {
		book.bookId = newBook.id
		book.assignTitle(newBook.title)
		book.url = newBook.url
		book.assignImageUrl(newBook.image)

		// A managed book gets its old images removed and the new ones copied into the realm
		book.assignImages(toImageEntity(newBook.images).let {
			if (book.isManaged) {
				book.images?.deleteFromRealm()

				realm.copyToRealm(it)
			} else {
				it
			}
		})

		// A null or empty pages string is stored as null, so "" becomes null and "320" stays
		// "320".
		book.pages = newBook.pages.let {
			if (it.isNullOrEmpty())
				null
			else
				it
		}

		book.catalog = newBook.catalog
		book.alt = newBook.alt
		book.assignPublisher(newBook.publisher)
		book.summary = newBook.summary
		book.subtitle = newBook.subtitle
		book.assignPublishDate(newBook.pubdate)
		book.originTitle = newBook.originTitle
		book.altTitle = newBook.altTitle
		book.authorIntro = newBook.authorIntro
		book.binding = newBook.binding

		// An unmanaged Book gets its author list cleared and rebuilt with one BookAuthors per
		// name, so duplicate names are kept.
		if (book.isManaged) {
			BookRepository.setAuthors(realm, book, newBook.authors)
		} else {
			book.authors.clear()
			book.authors.addAll(
				newBook.authors.map {
					BookAuthors().apply {
						name = it
					}
				}
			)
		}

		if (book.isManaged) {
			BookRepository.setTags(realm, book, newBook.tags)
		} else {
			book.tags.clear()
			book.tags.addAll(
				newBook.tags.map {
					toTagEntity(it)
				}
			)
		}
	}

	/**
	 * The tag's count is stored as position and its title as comment.
	 */
	fun toTagEntity(tag: DoubanTag): Tag {
		val entity = Tag()

		entity.name = tag.name
		entity.position = tag.count
		entity.comment = tag.title

		return entity
	}

}
