package cool.domo.avatar.model

/**
 * Represents any avatar
 */

data class Avatar(val components: List<AvatarComponent>, val colorStyles: Map<String, String>) {
  /**
   * Checks for equality based on colour styles and component set
   */
  override fun equals(other: Any?): Boolean {
    if (other !is Avatar) {
      return false;
    }

    if (colorStyles != other.colorStyles) {
      return false;
    }

    // Only component ids are compared, as sets, so order and duplicates are ignored.
    val ourComponents = this.components.map { it.id }.toSet()
    val theirComponents = other.components.map { it.id }.toSet()

    return ourComponents == theirComponents
  }

  // Must agree with equals, which compares the set of component ids
  override fun hashCode(): Int {
    return components.map { it.id }.toSet().hashCode() * 31 + colorStyles.hashCode()
  }
}
