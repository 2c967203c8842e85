/*
 * Stand-in for one FFmpeg job of the wrapper: the command, its return code once finished (null while
 * it runs) and the output log. Disposing it cancels the job.
 */
package unnamed;

public final class FfmpegResult implements Disposable {
    private final String command;
    private volatile Integer returnCode;
    private volatile String output = "";
    volatile boolean cancelled;
    Thread worker;

    FfmpegResult(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public Integer returnCode() {
        return returnCode;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }

    void finish(int code, String log) {
        returnCode = cancelled ? FfmpegReturnCode.CANCEL : code;
        output = log;
    }

    @Override
    public void dispose() {
        cancelled = true;
        if (worker != null) {
            worker.interrupt();
        }
    }
}
