// Stand-in for the game's PositionedSoundInstance (class_1109): a sound with its volume and pitch.
package net.minecraft;

public class class_1109 {
    private final Object sound;
    private final float volume;
    private final float pitch;

    private class_1109(Object sound, float volume, float pitch) { this.sound = sound; this.volume = volume; this.pitch = pitch; }

    /** A UI sound at full volume. */
    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) { return new class_1109(sound, 1.0F, pitch); }

    /** A UI sound at the given pitch and volume. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) { return new class_1109(sound, volume, pitch); }

    @Override public String toString() { return sound + " volume=" + volume + " pitch=" + pitch; }
}
