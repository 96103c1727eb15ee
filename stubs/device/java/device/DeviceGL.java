/*
 * Device stand-in: the GPU and its display thread. Robolectric has neither, so the surface is
 * brought up by hand: AndroidGraphics.onSurfaceCreated with a GL10 stand-in, then Gdx.gl and
 * Gdx.gl20 set to a GL20 stand-in, then onSurfaceChanged. Both are java.lang.reflect.Proxy objects
 * that draw nothing: new ids from glCreate and glGen, 1 for GL_COMPILE_STATUS and GL_LINK_STATUS,
 * 0 for other glGet queries, "" for info logs, GL_FRAMEBUFFER_COMPLETE, "OpenGL ES 2.0" for
 * glGetString, and 0/false/null otherwise. SpriteBatch, textures and shaders then work.
 */
package device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

public class DeviceGL {

    public static final String VERSION = "OpenGL ES 2.0";

    public final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, new Handler());
    public final GL20 gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
            new Class<?>[] {GL20.class}, new Handler());

    private final AtomicInteger ids = new AtomicInteger();

    /** Creates the surface of the given size: after it the listener has had create() and resize(). */
    public void bringUp(AndroidGraphics graphics, int width, int height) {
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(gl20);
        Gdx.gl = gl20;
        Gdx.gl20 = gl20;
        graphics.onSurfaceChanged(gl10, width, height);
    }

    /** One frame, as the display thread would run it. */
    public void drawFrame(AndroidGraphics graphics) {
        graphics.onDrawFrame(gl10);
    }

    private class Handler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                if (name.equals("equals")) return proxy == args[0];
                if (name.equals("hashCode")) return System.identityHashCode(proxy);
                return "GL stand-in";
            }
            if (name.startsWith("glCreate") || (name.startsWith("glGen") && type == int.class)) {
                return ids.incrementAndGet();
            }
            if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    out.put(out.position() + i, ids.incrementAndGet());
                }
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (name.equals("glGetString")) return VERSION;
            if (type == String.class) return "";
            if (name.startsWith("glGet") && type == void.class && args != null
                    && args[args.length - 1] instanceof Buffer) {
                Buffer out = (Buffer) args[args.length - 1];
                int value = 0;
                if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                        && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                    value = 1;
                }
                if (out instanceof IntBuffer) ((IntBuffer) out).put(out.position(), value);
                else if (out instanceof FloatBuffer) ((FloatBuffer) out).put(out.position(), value);
                return null;
            }
            if (type == int.class) return 0;
            if (type == boolean.class) return false;
            if (type == float.class) return 0f;
            if (type == long.class) return 0L;
            return null;
        }
    }
}
