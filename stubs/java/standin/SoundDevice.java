// Stand-in Java Sound device (no sound card here): its Clip opens 8- or 16-bit audio, prints what
// it plays, then sends STOP.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.*;
import javax.sound.sampled.spi.MixerProvider;

public class SoundDevice extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Stand-in", "kse", "Stand-in sound device", "1") {};
    private static final Line.Info CLIP = new Line.Info(Clip.class);

    @Override
    public Mixer.Info[] getMixerInfo() { return new Mixer.Info[] {INFO}; }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        return proxy(Mixer.class, (self, method, args) -> switch (method.getName()) {
            case "getMixerInfo" -> INFO;
            case "getSourceLineInfo" -> new Line.Info[] {CLIP};
            case "getTargetLineInfo" -> new Line.Info[0];
            case "isLineSupported" -> CLIP.matches((Line.Info) args[0]);
            case "getMaxLines" -> AudioSystem.NOT_SPECIFIED;
            case "getLine" -> clip();
            default -> null;
        });
    }

    private static Clip clip() {
        FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.01f, -1, 0f, "dB") {};
        List<LineListener> listeners = new ArrayList<>();
        String[] opened = {""};
        return proxy(Clip.class, (self, method, args) -> switch (method.getName()) {
            case "open" -> {
                AudioInputStream stream = (AudioInputStream) args[0];
                if (stream.getFormat().getSampleSizeInBits() > 16) throw new IllegalArgumentException();
                opened[0] = stream.readAllBytes().length / stream.getFormat().getFrameSize() + " frames, " + stream.getFormat();
                yield null;
            }
            case "isControlSupported" -> args[0] == FloatControl.Type.MASTER_GAIN;
            case "getControl" -> gain;
            case "addLineListener" -> listeners.add((LineListener) args[0]);
            case "start" -> {
                System.out.printf("sound device: %s, gain %.2f dB%n", opened[0], gain.getValue());
                // Playback is only a printout: STOP goes to each listener at once, with no START
                // event before it as a real Clip sends.
                listeners.forEach(l -> l.update(new LineEvent((Line) self, LineEvent.Type.STOP, 0)));
                yield null;
            }
            default -> null;
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(SoundDevice.class.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> switch (method.getName()) {
                    case "hashCode" -> System.identityHashCode(self);
                    case "equals" -> self == args[0];
                    case "toString" -> "stand-in " + type.getSimpleName();
                    default -> {
                        Object result = handler.invoke(self, method, args);
                        // Only boolean results fall back to false; another primitive method left
                        // to the default, such as getFrameLength, gets null and throws
                        // NullPointerException instead of giving a number.
                        yield method.getReturnType() == boolean.class && result == null ? false : result;
                    }
                }));
    }
}
