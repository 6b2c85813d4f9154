/*
 * Routes a gesture to one of several targets. contains asks the targets from last to first and
 * remembers the first that accepts, so later-listed targets win where they overlap. onDrag,
 * release and cancel then go to that remembered target. While the group is inactive, no target is
 * tried.
 */
package app.gameplay;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * A {@link GestureTarget} that can compose other {@link GestureTarget}s.
 */
public class GestureGroup implements GestureTarget {

    /**
     * The list of targets.
     */
    private final ImmutableList targets;

    /** Whether this group is active. */
    boolean active = true;
    /** The current target that is being dragged. */
    private GestureTarget current;

    public GestureGroup(Clickable... containables) {
        // copyOf fixes the target list at construction; Guava rejects null elements.
        targets = ImmutableList.copyOf(containables);
    }
    public GestureGroup(List <Clickable> targetList) {
        targets = ImmutableList.copyOf(targetList);
    }

    @Override
	public boolean contains(Vector2 touch) {
        if (active) {
            for (int i = targets.size() - 1; i >= 0; i--) {
                GestureTarget containable = ((GestureTarget) targets.get(i));
                if (containable.contains(touch)) {
                    current = containable;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void cancel() {
        // current keeps the last accepted target, so these calls rely on contains having accepted
        // a touch first.
        current.cancel();
    }

    @Override
	public final boolean onDrag(Vector2 touch) {
        return current.onDrag(touch);
    }

    @Override
    public final void release(Vector2 touch) {
        current.release(touch);
    }
}
