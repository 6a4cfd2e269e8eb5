/*
 * Holds a project's path, toolchain name and version, CMSIS and HAL paths, configurations and
 * groups.
 */
package project;

import java.util.Vector;

public class Project{

    private String path;
    private String toolchain;
    private String toolchainVersion;
    private String cmsisPath;
    private String halPath;
    private Vector<Configuration> configs;
    private Vector<Group> groups;
}
