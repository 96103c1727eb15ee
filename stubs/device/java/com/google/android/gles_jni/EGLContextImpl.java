/*
 * Device stand-in: replaces android-all's com.google.android.gles_jni.EGLContextImpl, which makes a
 * native GLImpl in its constructor. EGL10's constants (EGL_NO_CONTEXT) create one when the
 * stand-in EGLContext's EGL10 is first used; this one has the same members without the native GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mEGLContext == ((EGLContextImpl) o).mEGLContext;
    }

    @Override
    public int hashCode() {
        return 527 + (int) (mEGLContext ^ (mEGLContext >>> 32));
    }
}
