package builders;

import Util.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import result.Result;

/**
 * The Builder superclass to build a project.
 *
 */
public abstract class Builder {

    protected String batchFileDir;
    protected String installPath;
    protected String directory;
    protected String status;
    protected String inputProject;
    protected String outputLog;
    protected Vector<String> projectConfigs;
    protected Map<String, String> buildLog;
    protected String config;
    protected String toolchainName;
    /**
     * Shared by every builder. Zero or negative means commands run with no time limit.
     */
    private static int timeout_minutes = -1;
    protected Result result = null;

    public abstract List<ProcessBuilder> getBuildCommands() throws IOException;

    public Builder() {
        String user = System.getProperty("user.home");
        // Example: with user.home "/home/u" this gives "/home/u/STM32TCKit/build" on a "/"
        // separator platform.
        batchFileDir = user + Functions.getSeparator() + "STM32TCKit" + Functions.getSeparator() + "build";
        Functions.createDirectory(batchFileDir);
        buildLog = new HashMap<>();
        result = new Result();
    }

    /**
     * Get installed path of the toolchain corresponding with this of Builder
     *
     * @return installed path of the toolchain
     */
    public String getInstallPath() {
        return installPath;
    }

    /**
     * Read the installed path of the toolchain corresponding with this Builder
     * from a tab separated configuration file
     *
     * @param fileconf configuration file listing the toolchain paths
     * @throws java.io.FileNotFoundException
     */
    public void setInstallPath(String fileconf) throws FileNotFoundException {
        Vector<String> paths = new Vector<>();
        String ret = "";
        BufferedReader reder = null;
        // Opened outside the try, so a missing file throws FileNotFoundException to the caller,
        // while read errors are only printed.
        FileReader in = new FileReader(new File(fileconf));
        reder = new BufferedReader(in);
        String line = null;
        try {
            while ((line = reder.readLine()) != null) {
                // toolchainName must be set first; a null name makes contains() throw.
                if (line.contains(toolchainName)) {
                    String[] sub = line.split("\t");
                    for (int i = 0; i < sub.length; i++) {
                        // Fields of every matching line are appended to one list, so index 2
                        // always comes from the first matching line, even if later lines also
                        // match.
                        paths.add(sub[i]);
                    }
                }
                // The third tab-separated field is taken as the install path; with fewer than
                // three fields installPath stays "".
                if (!paths.isEmpty() && paths.size() > 2) {
                    ret = paths.elementAt(2);
                    if (ret.contains("$")) {
                        // A '$' in the stored path is turned back into a space.
                        ret = Functions.changeFileStructure(ret, '$', ' ');
                    }
                }
            }
            reder.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every later getBuildCommands() checks this path exists and returns null when it does
        // not.
        installPath = ret;
    }
    
    /**
     * Set list of built directories
     * @param d list of built directories
     */
    public void setDirectory(String d) {
        directory = d;
    }

    /**
     * Get list of built directories
     * @return list of built directories
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * Set project Confgurations
     * @param configs list of project configurations
     */
    public void setProjectConfigs(Vector<String> configs) {
        this.projectConfigs = configs;
    }
    
    /**
     * Set Input Project Name
     * @param project Input Project
     */
    public void setInput(String project) {
        inputProject = project;
    }

    /**
     * Get Input Project
     * @return the project input project
     */
    public String getInput() {
        return inputProject;
    }

    /**
     * Set output log file
     * @param project Output project
     * @throws java.io.IOException
     */
    public void setOutput(String project) throws IOException {
        String ret = project;
        boolean isfile = Functions.isFile(project);
        String logext = ".out";
        if (isfile) {
            ret += logext;
        } else {
            // For a directory the log is placed inside it, named after it: "proj" becomes
            // "proj/proj.out".
            ret += "/" + Functions.getFileName(project) + logext;
        }
        File f = new File(ret);
        if (f.canRead() && f.canWrite()) {
            // A stale log is removed so the result is not read from an earlier build.
            f.delete();
        }
        outputLog = ret;
    }

    /**
     * Get output log file
     * @return Output project
     */
    public String getOutput() {
        return outputLog;
    }

    /**
     * Set Build Status including error, warning, ok, not yet done
     * @param stat build status 
     * @param oldmap old Map
     */
    public void setBuildLog(String stat, Map<String, String> oldmap) {
        // The given map is adopted, not copied, so entries added here are visible to the caller's
        // map.
        buildLog = oldmap;
		String stat1 = "";
        switch (stat) {
            case "sError":
                stat1 = "ERROR";
                break;
            case "sWarn":
                stat1 = "WARNING";
                break;
            case "sOk":
                stat1 = "OK";
                break;
            case "notDone":
                stat1 = "notDone";
                break;
            default:
                break;
        }
        // An unknown status leaves stat1 empty, giving a line ending in "-> ".
        String s = "Building " + inputProject + " -> " + stat1;
        // The status line is the key, so a second build of the same project with the same status
        // replaces the earlier log path.
        buildLog.put(s, outputLog);
    }

    /**
     * Get build log, mapping each build status line to its output log file.
     * @return Build Log
     */
    public Map<String, String> getBuildLog() {
        return buildLog;
    }

    /**
     * Set Project Build Status
     */
    public void setStatus() {
        status = "Not Yet Implemented";
    }

    /**
     * Get Build Status
     * @return Project Build Status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Set Timeout to execute built command
     * @param timeout_minutes timeout_minutes
     */
    public static void setTimeoutMinutes(int timeout_minutes) {
        Builder.timeout_minutes = timeout_minutes;
    }
    
    /**
     * Get toolchain name corresponded to the builder
     * @return toolchain name
     */
	public String getToolchainName() {
		return toolchainName;
	}
    
    /**
     * Set toolchain name corresponded to this builder
     * @param toolName toolchain name
     */
	public void setToolchainName(String toolName) {
		this.toolchainName = toolName;
	}
    
    
    /**
     * Execute build command
     * @return build result including ok, error, warning, notdone, timeout
     * @throws java.io.IOException
     */
    public String build() throws IOException {

        // get the build commands
        List<ProcessBuilder> commands = getBuildCommands();

        // execute command
        if (commands != null) {
            // A null command list, meaning the toolchain is not installed, skips running and goes
            // straight to reading the log.
            if (!run(commands)) {
                // ProcessBuilder timed out
                result.setBuildResult("timeout");
                return result.getBuildResult();
            }
        }

        // get result
        result.setBuildResult(getOutput(), toolchainName);
        return result.getBuildResult();
    }

    /**
     * Get Output Result
     * @return result of built including error, warning, not done, ok, timeout
     */
    public Result getResult() {
        return result;
    }

    /**
     * Run a list of process builder commands with timeout. Each command is
     * given a timeout. If a command times out then the process is terminated.
     *
     * @param pbs The list of process builder commands
     * @return true if no process builder timed out
     */
    public boolean run(List<ProcessBuilder> pbs) {

        // map the configured timeout for the batch of commands, to the timeout of each individual process
        int command_timeout = -1;
        if (timeout_minutes > 0) {
            // projectConfigs must be set before run(); a null list throws here when a timeout is
            // set.
            if (projectConfigs.contains(config)) { // a specific config will be built
                command_timeout = timeout_minutes;
            } else {
                if (projectConfigs.size() > 1 && pbs.size() == 1) { // multiple configs in one command
                    // One command building every configuration gets one timeout per configuration:
                    // 10 minutes and 3 configs gives 30.
                    command_timeout = timeout_minutes * projectConfigs.size();
                } else { // multiple single config commands
                    command_timeout = timeout_minutes;
                }
            }
        }

        for (ProcessBuilder pb : pbs) {
            try {
                // Commands run one after another; each waits for the previous one to end.
                Process p = pb.start();

                // no timeout
                if (command_timeout <= 0) {
                    p.waitFor();

                } // with timeout
                else {
                    boolean p_finished = p.waitFor(command_timeout, TimeUnit.MINUTES);
                    if (!p_finished) {
                        // destroy bad process
                        p.destroyForcibly();
                        return false;
                    }
                }

            } catch (IOException | InterruptedException e) {
                // A command that fails to start or is interrupted is only printed; the loop
                // carries on and may still return true.
                e.printStackTrace();
            }

        }

        return true;
    }

    /**
     * Set specific build configuration
     * @param config configuration name
     */
    public void setConfig(String config) {
        this.config = config;
    }

}
