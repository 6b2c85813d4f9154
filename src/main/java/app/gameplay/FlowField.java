package app.gameplay;

/**
 * For each path group, the next tile towards the nearest of the group's goals and the number of
 * steps left. Creeps walk between edge-sharing tiles that hold no tower: the tiles inside the
 * border, and the spawn and goal tiles on it.
 */
public final class FlowField {
    public final Flow[] flows;
    private final Labyrinth occupancy;
    private final TileMap map;

    public FlowField(Labyrinth occupancy, TileMap map) {
        this.occupancy = occupancy;
        this.map = map;
        this.flows = this.compute(null);
    }

    /**
     * Recomputes every group after a tower was placed or removed.
     */
    public final void rebuild() {
        Flow[] next = this.compute(null);
        System.arraycopy(next, 0, this.flows, 0, next.length);
    }

    /**
     * The flows as they would be if the given tiles held a tower too.
     */
    public final Flow[] computeBlocked(int[] blocked) {
        return this.compute(blocked);
    }

    private Flow[] compute(int[] blocked) {
        int count = this.occupancy.tiles.length;
        boolean[] open = new boolean[count];
        int width = this.occupancy.width;
        int height = this.occupancy.height;
        for (int tile = 0; tile < count; ++tile) {
            int column = tile % width;
            int row = tile / width;
            boolean inside = column > 0 && column < width - 1 && row > 0 && row < height - 1;
            Tile t = this.occupancy.tiles[tile];
            // On the border only spawn and goal tiles are walked; they count as occupied.
            open[tile] = t.getTower() == null && (inside || t.isOccupiedFlag());
        }
        if (blocked != null) {
            for (int tile : blocked) {
                open[tile] = false;
            }
        }
        Flow[] result = new Flow[this.map.getPathCount()];
        for (int group = 0; group < result.length; ++group) {
            result[group] = new Flow(open, width, height, this.map.getAlternatePath(group));
        }
        return result;
    }

    public static final class Flow {
        private final int[] next;
        private final int[] steps;

        /**
         * Breadth-first search outwards from the goals, so each tile points at a neighbour one step
         * closer.
         */
        Flow(boolean[] open, int width, int height, int[] goals) {
            this.next = new int[open.length];
            this.steps = new int[open.length];
            java.util.Arrays.fill(this.next, -1);
            java.util.Arrays.fill(this.steps, -1);
            int[] queue = new int[open.length];
            int head = 0;
            int tail = 0;
            for (int goal : goals) {
                if (this.steps[goal] < 0) {
                    this.steps[goal] = 0;
                    queue[tail++] = goal;
                }
            }
            while (head < tail) {
                int tile = queue[head++];
                int column = tile % width;
                int row = tile / width;
                for (int i = 0; i < 4; ++i) {
                    int c = column + (i == 0 ? 1 : i == 1 ? -1 : 0);
                    int r = row + (i == 2 ? 1 : i == 3 ? -1 : 0);
                    if (c < 0 || c >= width || r < 0 || r >= height) {
                        continue;
                    }
                    int neighbour = width * r + c;
                    if (open[neighbour] && this.steps[neighbour] < 0) {
                        this.steps[neighbour] = this.steps[tile] + 1;
                        this.next[neighbour] = tile;
                        queue[tail++] = neighbour;
                    }
                }
            }
        }

        /** The neighbour one step closer to a goal; -1 on a goal or a tile that reaches none. */
        public final int nextTile(int tile) {
            return this.next[tile];
        }

        /** Whether a goal can be reached from the tile. */
        public final boolean contains(int tile) {
            return this.steps[tile] >= 0;
        }

        /** Steps from the tile to the nearest goal, or -1 when none is reached. */
        public final int getSteps(int tile) {
            return this.steps[tile];
        }
    }
}
