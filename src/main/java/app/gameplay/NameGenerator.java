/*
 * Holds a shuffled list of given names and a cache that maps each distinct input string to one
 * alias. WaveSpec creates the single instance on first use and does the lookup itself, handing out
 * names in shuffled order through nextIndex and appending suffix once the list runs out.
 */
package app.gameplay;

import com.google.common.collect.Maps;

import dk.lantevik.util.XorShiftRandom;

import java.util.HashMap;

public final class NameGenerator {
    static NameGenerator instance;
    String[] names;
    /**
     * Gains one "#" each time the whole list has been handed out, so aliases from the second pass
     * end in "#", from the third in "##", and so on.
     */
    String suffix;
    public HashMap cache;
    int nextIndex;

    NameGenerator() {
        this.names = new String[]{
                "Joannie", "Alesia", "Chung", "Elease", "Jenelle", "Houston", "Emmett",
                "Chang", "Suzie", "Aurelia", "Ivette", "Anette", "Jeffery", "Juan",
                "Gregory", "Harriett", "Michelle", "Lucien", "Kellye", "Brigid", "Vinita",
                "Eliana", "Victor", "Anthony", "Lorenzo", "Glory", "Sal", "Shaina",
                "Racquel", "Maegan", "Louetta", "Kum", "Tonita", "Kallie", "Milton",
                "Jamaal", "Donnell", "Shirlee", "Nicholle", "Amie", "Aleida", "Gaylene",
                "Ammie", "Carson", "Julian", "Brittany", "Aja", "Crista", "Bailey",
                "Benedict", "Maryam", "Londa", "Rita", "Gussie", "Larissa", "Candie",
                "Lien", "Irwin", "Reinaldo", "Sachiko", "Carmelo", "Euna", "Cary",
                "Delaine", "Claretta", "Alexandria", "Carrol", "Twila", "Antonetta",
                "Jo", "Stephine", "Lupe", "Carla", "Napoleon", "Debora", "Lawana",
                "Debra", "Hana", "Marisa", "Tiesha", "Darline", "Carmel", "Kathlyn",
                "Elliot", "Louella", "Debbi", "Elwood", "Jamaal", "Ruth", "Luci",
                "Lashaun", "Freddy", "Karon", "Alma", "Clarissa", "Earlie", "Forest",
                "Kenia", "Blair", "Demetrice"};
        this.suffix = "";
        this.cache = Maps.newHashMap();

        // Swaps each position with a random position anywhere in the array, using the shared
        // XorShiftRandom, so the alias order depends on that generator's state.
        int i = 0;
        for (int length = this.names.length; i < length; ++i) {
            int randIndex = XorShiftRandom.INSTANCE.nextInt(this.names.length);
            String tmp = this.names[randIndex];
            this.names[randIndex] = this.names[i];
            this.names[i] = tmp;
        }
        this.nextIndex = 0;
    }
}
