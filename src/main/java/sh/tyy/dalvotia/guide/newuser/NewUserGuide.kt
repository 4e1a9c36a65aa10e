/*
 * Holds one lazily built, process-wide set of new-user guide steps; the companion functions read
 * and edit that set, which is filled from GuideStorage when first used.
 */
package sh.tyy.dalvotia.guide.newuser

import sh.tyy.dalvotia.storage.GuideStorage

class NewUserGuide  {

	enum class NewUserStep(val rawValue: Int) {
		SEARCH_BOOK(0),
		OCR(1)
	}
	private var completedSteps: MutableSet<NewUserStep> = mutableSetOf()

	companion object {
		private val instance: NewUserGuide by lazy { NewUserGuide() }

		fun removeStep(step: NewUserStep) {
			instance.completedSteps.remove(step)
		}

		fun clearSteps() {
			instance.completedSteps.clear()
		}

		fun isStepDone(step: NewUserStep): Boolean {
			return instance.completedSteps.contains(step)
		}
	}

	/**
	 * Runs on the first companion call: when storage asks for the guide, every step enters the set
	 * and the stored flag is cleared.
	 */
	init {
		if (GuideStorage.shouldShowNewUserGuide()) {
			completedSteps = NewUserStep.values().toMutableSet()
			GuideStorage.setShowNewUserGuide(false)
		}
	}
}
