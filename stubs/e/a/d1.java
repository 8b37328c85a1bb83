// Stand-in for kotlinx.coroutines.JobNode: a node that belongs to a job.
package e.a;

public abstract class d1<J extends a1> {
    public final J job;

    public d1(J job) {
        this.job = job;
    }
}
