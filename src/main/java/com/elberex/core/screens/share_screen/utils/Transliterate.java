package com.elberex.core.screens.share_screen.utils;

/**
 * Spells Russian letters in Latin ones, so a title can name a file that any app reads.
 */
public class Transliterate {
    private static final String CYRILLIC = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String[] LATIN = {"a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "y", "k", "l", "m", "n",
            "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya"};

    /**
     * Other letters and digits stay; every other character becomes "_". For example
     * "Отчёт 1" gives "Otchet_1".
     */
    public static String translit(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            int index = CYRILLIC.indexOf(Character.toLowerCase(c));
            if (index >= 0) {
                String latin = LATIN[index];
                result.append(Character.isUpperCase(c) && !latin.isEmpty()
                        ? Character.toUpperCase(latin.charAt(0)) + latin.substring(1) : latin);
            } else {
                result.append(Character.isLetterOrDigit(c) || c == '-' || c == '.' ? c : '_');
            }
        }
        return result.toString();
    }
}
