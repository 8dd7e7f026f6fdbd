/*
 * Holds the fixed texts the UI shows by index: the sound prompt, the exit question, the about
 * text, and two help texts, one with key controls and one for touch. Line breaks inside a text are
 * written as \r.
 */
package zalnolio;

public final class Messages {
    /**
     * Order matters, since texts are picked by positions 0 to 4; the about text at 2 is joined
     * from several lines.
     */
    public final static String[] messages = {
        "Do You want to Enable Sound?",
        "Do you really want to exit?",

         "Developed By:\r" +
         "  Example Studio, " +
         "India\r" +
         "Application Name:\r" +
         "Flip Out\r" +
         "Version No.: 1.0",

        "The goal is to turn all the characters into the same type. To achieve this, you have to tap or select them, but consider that the character that are above, below, right and left will also change their type. These changes will follow the sequence displayed in the top of the game screen.\r" +
        "\r" + "Key Controls:\r" +
        "\r" + "Press Key Left or Num Key 4 to Move left Direction." + "\r" +
        "\r" + "Press Key Right or Num Key 6 to Move in Right Direction." + "\r" +
        "\r" + "Press Key Up or Num Key 2 to Move in Up Direction." + "\r" +
        "\r" + "Press Key Down or Num Key 8 to Move in Down Direction." + "\r" +
        "\r" + "Press Select Key or Num Key 5 to Selcect the Character.",
      "The goal is to turn all the characters into the same type. To achieve this, you have to tap or select them, but consider that the character that are above, below, right and left will also change their type. These changes will follow the sequence displayed in the top of the game screen.\r" +
        "\r" + "Game Controls:\r" +
        "\r" + "Select Charecter : Tap on the Character."

    };
}
