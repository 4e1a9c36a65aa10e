package app.trace;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link StackTraceTrimmingStrategy} that collapses repeated sequences of stack trace elements,
 * keeping at most {@code maxRepeats} copies of each repeating block.
 */
public class StackTraceTrimmer implements StackTraceTrimmingStrategy {
  private final int maxRepeats;

  public StackTraceTrimmer() {
    this(1);
  }

  public StackTraceTrimmer(int maxRepeats) {
    this.maxRepeats = maxRepeats;
  }
  /** Test to see whether the two blocks of a stack trace are the same on a per element basis. */
  private static boolean isRepeatingSequence(
      final StackTraceElement[] stackTrace, final int repeatIndex, final int currentIndex) {
    // Block length is the gap between the two positions; e.g. repeatIndex 2 and currentIndex 5
    // compare elements 2..4 with 5..7.
    final int blockCount = currentIndex - repeatIndex;
    // A block that would run past the end of the array cannot count as a repeat.
    if (!(currentIndex + blockCount <= stackTrace.length)) {
      return false;
    }
    for (int i = 0; i < blockCount; i++) {
      if (!stackTrace[repeatIndex + i].equals(stackTrace[currentIndex + i])) {
        return false;
      }
    }
    return true;
  }

  /** Given a stack trace, remove sequences that repeat. */
  private static StackTraceElement[] collapseRepeats(final StackTraceElement[] original, final int maxRepeats) {
    // Maps each element to the position where it was last seen.
    final Map<StackTraceElement, Integer> profile = new HashMap<>();
    final StackTraceElement[] temp = new StackTraceElement[original.length];
    int pointer = 0;
    int repeat = 1;
    for (int i = 0; i < original.length; ++i) {
      final StackTraceElement current = original[i];
      final Integer usage = profile.get(current);
      // position of this element before any skip over a repeated block
      final int index = i;
      if (usage != null && isRepeatingSequence(original, usage, i)) {
        // determine extent of sequence
        final int distance = i - usage;
        // Repeats beyond maxRepeats are dropped; with the default of 1, A B A B A B collapses to A
        // B.
        if (repeat < maxRepeats){
          // copy the repeated block of distance elements from original to temporary
          System.arraycopy(original, i, temp, pointer, distance);
          pointer += distance;
          repeat +=1;
        }
        // Minus one because the loop increment also advances i.
        i += distance - 1;
        } else {
          temp[pointer++] = original[i];
          repeat = 1;
        }
        // Records the position before the skip, so the next repeat is compared against this copy.
        profile.put(current, index);
    }
    // copy into output
    final StackTraceElement[] output = new StackTraceElement[pointer];
    System.arraycopy(temp, 0, output, 0, pointer);
    return output;
  }

  @Override
  public StackTraceElement[] trim(final StackTraceElement[] original) {
    final StackTraceElement[] temp = collapseRepeats(original, maxRepeats);
    // Returns the original array when nothing was collapsed.
    return temp.length < original.length ? temp : original;
  }
}
