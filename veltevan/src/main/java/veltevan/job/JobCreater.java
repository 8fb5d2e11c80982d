package veltevan.job;

/**
 * The owner of a job in the job pool, told when its job is aborted or finished.
 */
public interface JobCreater {
  public void jobAbort(JobKeyObject jobKey);

  public void jobFinish(JobKeyObject jobKey);
}
