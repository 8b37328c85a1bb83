// Stand-in for R8-merged Kotlin top-level functions (obfuscated a.c.b.a.b.l.d): hands on to the served kotlin-stdlib
// and kotlinx-coroutines; in the *$default forms, mask bit n marks the n-th argument as defaulted.
package a.c.b.a.b.l;

import e.a.a0;
import e.a.a1;
import e.a.c0;
import e.a.o;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

public final class d {
    private d() {
    }

    /** collectionSizeOrDefault. */
    public static int a(Iterable<?> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    /** indexOf. */
    public static <T> int a(T[] array, T element) {
        return ArraysKt.indexOf(array, element);
    }

    /** compareValues. */
    public static <T extends Comparable<?>> int a(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    /** sortWith. */
    public static <T> void a(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    /** kotlin.concurrent.thread$default (mask 1: start, 2: isDaemon, 4: contextClassLoader, 8: name, 16: priority). */
    public static Thread a(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority,
            Function0<Unit> block, int mask) {
        if ((mask & 1) != 0) {
            start = true;
        }
        if ((mask & 2) != 0) {
            isDaemon = false;
        }
        if ((mask & 4) != 0) {
            contextClassLoader = null;
        }
        if ((mask & 8) != 0) {
            name = null;
        }
        if ((mask & 16) != 0) {
            priority = -1;
        }
        return ThreadsKt.thread(start, isDaemon, contextClassLoader, name, priority, block);
    }

    /** Job$default (mask 1: parent): a new served Job, a child of parent when one is given. */
    public static o a(a1 parent, int mask) {
        if ((mask & 1) != 0) {
            parent = null;
        }
        return new JobHandle(JobKt.Job(parent == null ? null : JobKt.getJob(parent.context())));
    }

    /** Job.cancel$default (mask 1: cause). */
    public static void a(a1 job, CancellationException cause, int mask, Object unused) {
        if ((mask & 1) != 0) {
            cause = null;
        }
        JobKt.cancel(job.context(), cause);
    }

    /**
     * launch$default (mask 1: context, 2: start): runs block as a served coroutine in scope's context plus the
     * given one, so cancelling the scope's job cancels it.
     */
    public static a1 b(a0 scope, g.n.f_2 context, c0 start,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block, int mask, Object unused) {
        CoroutineContext extra = (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context.context();
        CoroutineStart mode = (mask & 2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.valueOf(start.name());
        return new JobHandle(BuildersKt.launch(CoroutineScopeKt.CoroutineScope(scope.d().context()), extra, mode, block));
    }

    /** A served Job seen under the obfuscated Job names. */
    private static final class JobHandle implements o {
        private final Job job;

        JobHandle(Job job) {
            this.job = job;
        }

        @Override
        public CoroutineContext context() {
            return job;
        }

        /** isActive. */
        @Override
        public boolean a() {
            return job.isActive();
        }
    }
}
