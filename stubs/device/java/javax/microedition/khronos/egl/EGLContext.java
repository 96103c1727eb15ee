/*
 * Device stand-in: replaces the device's EGL driver entry point (android-all's
 * javax.microedition.khronos.egl.EGLContext, whose EGL is the native com.google.android.gles_jni.EGLImpl).
 * Robolectric loads javax.* uninstrumented from the system class loader, so no shadow reaches it;
 * this class comes first on the test class path instead. Its EGL10 reports one config, answers
 * false to eglGetConfigAttrib and true to the other boolean calls, so libGDX's
 * AndroidGraphics.checkGL20() passes. Nothing is drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                String name = method.getName();
                Class<?> type = method.getReturnType();
                if (method.getDeclaringClass() == Object.class) {
                    if (name.equals("equals")) return proxy == args[0];
                    if (name.equals("hashCode")) return System.identityHashCode(proxy);
                    return "EGL10 stand-in";
                }
                if (name.equals("eglChooseConfig")) {
                    int[] numConfig = (int[]) args[4];
                    if (numConfig != null && numConfig.length > 0) numConfig[0] = 1;
                    return true;
                }
                if (name.equals("eglGetConfigAttrib")) return false;
                if (name.equals("eglGetError")) return EGL10.EGL_SUCCESS;
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
