package stubs.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Stand-in for the GL driver of a device, which Robolectric lacks. It answers the calls the game
 * makes as an OpenGL ES 1.1 driver would (names from glGenTextures and glGenBuffers, the strings
 * of glGetString, no error from glGetError) and draws nothing: every other call is accepted and
 * has no effect.
 */
final class StandInGl implements InvocationHandler {
    private static final int GL_VENDOR = 0x1F00;
    private static final int GL_RENDERER = 0x1F01;
    private static final int GL_VERSION = 0x1F02;
    private static final int GL_EXTENSIONS = 0x1F03;

    /** Texture and buffer names are unique over all contexts, so a stale name never comes back. */
    private static final AtomicInteger lastName = new AtomicInteger();

    private final String extensions;

    private StandInGl(String extensions) {
        this.extensions = extensions;
    }

    /**
     * @return a GL that implements GL10, GL11 and their extension interfaces, as an ES 1.1
     *         context does
     */
    static GL10 create(String extensions) {
        return (GL10) Proxy.newProxyInstance(StandInGl.class.getClassLoader(),
                new Class<?>[]{GL.class, GL10.class, GL10Ext.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class},
                new StandInGl(extensions));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            return name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : "StandInGl";
        }
        if (name.equals("glGetString")) {
            return getString((Integer) args[0]);
        }
        if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
            generateNames(args);
            return null;
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            // glGetError: no error
            return 0;
        }
        return null;
    }

    private String getString(int name) {
        switch (name) {
            case GL_VENDOR:
                return "stubs";
            case GL_RENDERER:
                return "StandInGl";
            case GL_VERSION:
                return "OpenGL ES-CM 1.1";
            case GL_EXTENSIONS:
                return extensions;
            default:
                return null;
        }
    }

    /**
     * Writes n new names, to an int[] at its offset or to an IntBuffer at its position.
     */
    private static void generateNames(Object[] args) {
        int count = (Integer) args[0];
        if (args[1] instanceof int[]) {
            int[] names = (int[]) args[1];
            int offset = (Integer) args[2];
            for (int i = 0; i < count; i++) {
                names[offset + i] = lastName.incrementAndGet();
            }
        } else {
            IntBuffer names = (IntBuffer) args[1];
            for (int i = 0; i < count; i++) {
                names.put(names.position() + i, lastName.incrementAndGet());
            }
        }
    }
}
