package com.altelix.kse;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** Each session starts the stand-in client with the mod, as the README does. */
class ClientTest {
    /**
     * Thirty tick lines, each a 50 ms sleep then a client tick, leave about 1.5 s for the file
     * dialog to answer.
     */
    private static final String TICKS = String.join("\n", Collections.nCopies(30, "tick"));
    private static final String SETTINGS = "screen \"Key Sound Settings\"";
    private static final String SELECTED = "'selectedSoundId': 'click1'";
    private static final String CUSTOM = "'customSounds': [{'id': 'custom_a', 'customName': 'A', 'filePath': 'a'}, "
            + "{'id': 'custom_b', 'customName': 'B', 'filePath': 'b'}]";
    private Path game;

    @BeforeEach
    void newGame(TestInfo test) throws Exception {
        // A new folder under target/client per test, prefixed with its display name and left in
        // place with its stderr file.
        game = Files.createTempDirectory(Files.createDirectories(Path.of("target/client")), test.getDisplayName());
        Files.createDirectories(game.resolve("config/kse"));
    }

    private void config(String... fields) throws Exception {
        // Single quotes become double, so config("'volume': 0.5") writes {"volume": 0.5}; no value
        // can hold an apostrophe.
        Files.writeString(game.resolve("config/kse/config.json"), ("{" + String.join(", ", fields) + "}").replace('\'', '"'));
    }

    private String saved() throws Exception {
        // Whitespace is stripped so checks match compact JSON, which also drops spaces inside
        // values.
        return Files.readString(game.resolve("config/kse/config.json")).replaceAll("\\s", "");
    }

    /** A fake zenity for tinyfd's file dialog: it answers the chosen file, or cancels on null. */
    private void dialog(Path chosen) throws Exception {
        // The script prints a version for --version; any other call prints the chosen path, quoted
        // so a space survives, or exits 1 for null.
        Files.writeString(game.resolve("zenity"), "#!/bin/sh\n[ \"$1\" = --version ] && echo 3.44.0 || "
                + (chosen == null ? "exit 1" : "echo '" + chosen + "'") + "\n")
                .toFile().setExecutable(true);
    }

    /** What the client printed: [0] the start, then one part per screen printed. */
    private String[] run(String... commands) throws Exception {
        ProcessBuilder start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dfabric.gameDir=" + game, "standin.Launcher");
        start.environment().put("PATH", game + ":" + System.getenv("PATH"));
        start.environment().put("DISPLAY", ":0");
        // Only stdout is read, so stderr goes to a file rather than a pipe that could fill and
        // stall the client.
        Process client = start.redirectError(game.resolve("stderr").toFile()).start();
        client.getOutputStream().write((String.join("\n", commands) + "\nquit\n").getBytes());
        client.getOutputStream().close();
        String out = new String(client.getInputStream().readAllBytes());
        assertEquals(0, client.waitFor(), out);
        // The lookahead splits before each screen or no screen line and keeps it, so each part
        // after [0] is one dump.
        return out.split("(?m)^(?=screen \"|no screen)");
    }

    private static long plays(String[] out) {
        return String.join("", out).lines().filter(line -> line.startsWith("sound device:")).count();
    }

    @Test
    void startLoadsTheConfigAndBOpensTheSettings() throws Exception {
        config("'playOnKeyboard': false");
        String screen = run("key B", "screen")[1];
        assertTrue(Files.isDirectory(game.resolve("config/kse/sounds")));
        // The hint is centred at x 427, half the 854-pixel width; six rows run from y 76 to 186.
        for (String text : new String[] {SETTINGS, "\"Play on keyboard: OFF\"", "\"Play on mouse: ON\"",
                "\"No sound selected: pick one below\" centered at 427,55 color FFFFFF55",
                "\"Creamy Keyboard\" at 281,76", "\"ASMR Tap 1\" at 281,186", "\"Select\"", "\"Add sound\"", "\"Done\""})
            assertTrue(screen.contains(text), text);
        assertFalse(screen.contains("kse."));
        assertTrue(run("mods", "key B", "screen")[1].startsWith("screen \"Mods\""));
    }

    @Test
    void togglesSaveAndRelabelThemselves() throws Exception {
        String screen = run("key B", "click 300 35", "click 500 35", "screen")[1];
        assertTrue(screen.contains("\"Play on keyboard: OFF\"") && screen.contains("\"Play on mouse: OFF\""));
        assertTrue(saved().contains("\"playOnKeyboard\":false,\"playOnMouse\":false"));
    }

    @Test
    void selectSavesPlaysAndDisablesItsButton() throws Exception {
        config("'playOnMouse': false", "'volume': 0.5");
        String[] out = run("key B", "click 470 97", "screen");
        assertEquals(1, plays(out));
        // Volume 0.5 gives 20 log10(0.5) = -6.02 dB, printed before the dump and so in part [0].
        assertTrue(out[0].contains("gain -6.02 dB"));
        assertTrue(out[1].contains("Button [462,92 75x20] \"Selected\" inactive"));
        assertTrue(saved().contains("\"selectedSoundId\":\"click1\""));
    }

    @Test
    void scrollMovesTheRowsByOne() throws Exception {
        config(CUSTOM);
        // (590,185) is the down arrow, (590,75) the up one. Nine sounds in six rows let the top
        // row start at index 0 to 3: one down shows Click 1, then up and three downs reach
        // Mechanical at 3, with B last and no down arrow.
        String[] out = run("key B", "click 590 185", "screen", "click 590 75", "click 590 185", "click 590 185",
                "click 590 185", "screen");
        assertTrue(out[1].contains("\"Click 1\" at 281,76") && out[1].contains("\"^\""));
        assertTrue(out[2].contains("\"Mechanical\" at 281,76") && out[2].contains("\"B\" at 281,186"));
        assertFalse(out[2].contains("\"v\""));
    }

    @Test
    void deleteRemovesTheSoundAndItsSelection() throws Exception {
        config(CUSTOM, "'selectedSoundId': 'custom_b'");
        // Three downs put B, index 8, in the sixth row, deleted at (550,185); with eight sounds
        // left the top index falls from 3 to 2, showing Click 2 to A.
        String screen = run("key B", "click 590 185", "click 590 185", "click 590 185", "click 550 185", "screen")[1];
        assertTrue(screen.contains("\"Click 2\" at 281,76") && screen.contains("\"A\" at 281,186"));
        assertTrue(screen.contains("No sound selected"));
        assertTrue(saved().contains("\"selectedSoundId\":\"\"") && !saved().contains("custom_b"));
    }

    @Test
    void addSoundCopiesTheChosenFileAndSelectsIt() throws Exception {
        dialog(Files.writeString(game.resolve("My Click.wav"), "RIFF"));
        config(SELECTED, "'playOnMouse': false");
        String[] out = run("key B", "click 300 430", TICKS, "screen", String.join("\n", Collections.nCopies(8, "key BACKSPACE")),
                "click 350 245", "screen", "click 400 215", "type Tab", "click 350 245", "screen");
        assertTrue(out[1].contains("EditBox [327,210 200x20] \"Sound name\" value \"My Click\""));
        assertTrue(out[2].contains("The name cannot be empty"));
        assertTrue(out[3].startsWith(SETTINGS));
        // Keyboard on, mouse off: B, eight Backspaces and the three typed keys make 12 plays.
        assertEquals(12, plays(out));
        String id = saved().replaceAll(".*\"selectedSoundId\":\"(custom_[0-9a-f]{8})\".*", "$1");
        assertTrue(saved().contains("\"id\":\"" + id + "\",\"customName\":\"Tab\""), saved());
        assertEquals("RIFF", Files.readString(game.resolve("config/kse/sounds/" + id + ".wav")));
    }

    @Test
    void failedCopyCancelEscapeAndCancelledDialogAddNothing() throws Exception {
        dialog(Files.writeString(game.resolve("tap.wav"), "RIFF"));
        Files.writeString(game.resolve("config/kse/sounds"), "a file where the sounds folder belongs");
        String[] out = run("key B", "click 300 430", TICKS, "click 350 245", "screen", "click 450 245", "screen",
                "click 300 430", TICKS, "key ESCAPE", "screen", "click 500 430");
        assertTrue(out[1].contains("Could not copy the sound file"));
        assertTrue(out[2].startsWith(SETTINGS) && out[3].startsWith(SETTINGS));
        assertTrue(saved().contains("\"customSounds\":[]"));
        dialog(null);
        assertTrue(run("key B", "click 300 430", TICKS, "screen")[1].startsWith(SETTINGS));
    }

    @Test
    void doneSavesAndReturnsToTheGame() throws Exception {
        assertTrue(run("key B", "click 500 430", "screen")[1].startsWith("no screen"));
        assertTrue(saved().contains("\"playOnKeyboard\":true"));
    }

    @Test
    void modMenuOpensTheSettingsOverTheModList() throws Exception {
        String[] out = run("mods", "click 427 45", "screen", "key ESCAPE", "screen");
        assertTrue(out[1].startsWith(SETTINGS) && out[2].startsWith("screen \"Mods\""));
    }

    @Test
    void keyPressPlaysTheSelectedSoundWhileKeyboardIsOn() throws Exception {
        config(SELECTED, "'playOnMouse': false");
        // B opens the settings, so the second A is pressed over a screen and still plays; the
        // click adds none, mouse sound being off.
        assertEquals(3, plays(run("key A", "key B", "key A", "click 1 1")));
        config(SELECTED, "'playOnKeyboard': false");
        assertEquals(0, plays(run("key A")));
    }

    @Test
    void mouseClickPlaysTheSelectedSoundWhileMouseIsOn() throws Exception {
        config(SELECTED, "'playOnKeyboard': false");
        assertEquals(1, plays(run("click 1 1")));
        config("'playOnKeyboard': false");
        assertEquals(0, plays(run("click 1 1", "key A")));
    }
}
