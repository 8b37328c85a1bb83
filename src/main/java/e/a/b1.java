/*
 * Cancellation exception bound to a job of type a1 and compared by message, job and cause.
 * Building it stays cheap unless DebugKt.getDEBUG() is true, because only then are stack traces
 * filled and copies made. A debug copy keeps the same message and job and has this instance as its
 * cause.
 */
package e.a;

import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CopyableThrowable;
import kotlinx.coroutines.DebugKt;

public final class b1 extends CancellationException implements CopyableThrowable<b1> {
    /**
     * The job this cancellation belongs to. It takes part in equals, hashCode and toString.
     */
    public final a1 e_4;

    /**
     * Message and job are required. The cause is optional and is set through initCause only when
     * one is given.
     */
    public b1(String str, Throwable th, a1 job) {
        super(str);
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "message");
            throw null;
        } else if (job != null) {
            this.e_4 = job;
            if (th != null) {
                initCause(th);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "job");
            throw null;
        }
    }

    /**
     * Returns a copy with this as its cause only when DebugKt.getDEBUG() is true; otherwise
     * returns null.
     */
    @Override
    public b1 createCopy() {
        b1 copy = null;
        if (DebugKt.getDEBUG()) {
            String message = getMessage();
            if (message != null) {
                copy = new b1(message, this, this.e_4);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return copy;
    }

    /**
     * When DebugKt.getDEBUG() is false, no stack trace is captured and this is returned
     * unchanged.
     */
    @Override
    public Throwable fillInStackTrace() {
        if (DebugKt.getDEBUG()) {
            Throwable fillInStackTrace = super.fillInStackTrace();
            Intrinsics.checkExpressionValueIsNotNull(fillInStackTrace, "super.fillInStackTrace()");
            return fillInStackTrace;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != this) {
            // Two distinct instances are equal when message, job and cause all match under
            // Intrinsics.areEqual, which counts two nulls as equal.
            if (!(obj instanceof b1) || !Intrinsics.areEqual(((b1) obj).getMessage(), getMessage()) || !Intrinsics.areEqual(((b1) obj).e_4, this.e_4) || !Intrinsics.areEqual(((b1) obj).getCause(), getCause())) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes (message hash × 31 + job hash) × 31 + cause hash, with a null cause counting 0.
        // Example: message hash 2, job hash 5 and no cause give (62 + 5) × 31 = 2077.
        String message = getMessage();
        if (message != null) {
            int messageHash = message.hashCode() * 31;
            int jobHash = (this.e_4.hashCode() + messageHash) * 31;
            Throwable cause = getCause();
            return jobHash + (cause != null ? cause.hashCode() : 0);
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public String toString() {
        // Appends the job after the standard Throwable text.
        return super.toString() + "; job=" + this.e_4;
    }
}
