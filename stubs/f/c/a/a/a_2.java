// Stand-in for androidx.arch's ArchTaskExecutor (obfuscated f.c.a.a.a_2): d is the shared IO-thread executor.
package f.c.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class a_2 {
  public static final Executor d = Executors.newFixedThreadPool(4, runnable -> {
    Thread thread = new Thread(runnable, "arch_disk_io");
    thread.setDaemon(true);
    return thread;
  });
}
