/*
 * Builds an STM32CubeIDE project without starting a process. build() loads a class and instance
 * from the jar folder through LibraryLoader, calls their build(String, String, boolean, boolean)
 * method by reflection, and copies its status, errors and warnings into the shared result.
 * jarFolder must be set before the first build(). The loaded class and object are kept in fields,
 * so later builds reuse them, and the setters can supply them instead of loading.
 */
package builders;

import Util.Functions;
import Util.LibraryLoader;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import result.IResult;

/**
 * Builder for STM32CubeIDE Uses a class from inside the STM32CubeIDE jar to
 * execute the build through its method with the signature
 * <code>build(String, String, boolean, boolean)</code>.
 *
 */
public class STM32CubeIDEBuilder extends Builder {

    /**
     * Folder handed to LibraryLoader by loadJar.
     */
    private String jarFolder;
    /**
     * Both this and the object below must be non-null for build() to call the target method.
     */
    private Class<?> cubeIDEServicesClass = null;   // generic for Class Type
    private Object cubeIDEServicesObject = null;
    private String cubeIDEClassName;

    public STM32CubeIDEBuilder() {
        super();
    }

    @Override
    public List<ProcessBuilder> getBuildCommands() throws IOException {
        // build() is overridden and never calls this method, so the inherited run() path is not
        // used here.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String build() throws IOException {

        try {
            // load the jar
            if(cubeIDEServicesClass == null && cubeIDEServicesObject == null) {
                // Loading happens only when both class and object are null; if a setter supplied
                // just one, nothing is loaded and build() returns "notDone".
                loadJar();
            }

            // load method with signature build(String path1, String path2, boolean bool1, boolean bool2)
            Class[] paramString = new Class[4];
            // getMethod matches these parameter types exactly, so primitive boolean.class is
            // required, not Boolean.class.
            paramString[0] = String.class;
            paramString[1] = String.class;
            paramString[2] = boolean.class;
            paramString[3] = boolean.class;
            IResult res = null;

            // run the build
            if (cubeIDEServicesClass != null && cubeIDEServicesObject != null) {
                try {
                    Method myMethod = cubeIDEServicesClass.getMethod("build", paramString);
                    myMethod.setAccessible(true);
                    // The first argument is installPath; the second is inputProject passed through
                    // Functions.getParent twice.
                    res = (IResult) myMethod.invoke(cubeIDEServicesObject, installPath, Functions.getParent(Functions.getParent(inputProject)), true, true);
                    result.setStatus(res.getStatus());

                    // add build errors/warnings to result
                    if (!res.getErrors().isEmpty()) {
                        System.out.println(String.format("\t\t--> %s", res.getErrors()));
                        // The target's errors and warnings are added to the lists already held by
                        // result, not swapped in.
                        result.getErrors().addAll(res.getErrors());
                    }
                    if (!res.getWarnings().isEmpty()) {
                        System.out.println(String.format("\t\t--> %s", res.getWarnings()));
                        result.getWarnings().addAll(res.getWarnings());
                    }

                    // add status
                    result.setBuildResult(res.getStatus());
                } catch (NoSuchMethodException ex) {
                    // Every reflective failure is logged and reported as "notDone" without setting
                    // a build result.
                    Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    return "notDone";
                } catch (SecurityException ex) {
                    Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    return "notDone";
                } catch (IllegalArgumentException ex) {
                    Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    return "notDone";
                } catch (InvocationTargetException ex) {
                    Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
                    return "notDone";
                }

            } else {
                // Reached when loading did not produce both a class and an object.
                return "notDone";
            }
        } catch (ClassNotFoundException ex) {
            // Loading failures from loadJar end the same way; an IOException from it is not caught
            // and reaches the caller of build().
            Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
            return "notDone";
        } catch (InstantiationException ex) {
            Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
            return "notDone";
        } catch (IllegalAccessException ex) {
            Logger.getLogger(STM32CubeIDEBuilder.class.getName()).log(Level.SEVERE, null, ex);
            return "notDone";
        }

        // Returns the status copied from the target's result.
        return result.getBuildResult();
    }

    /**
     * Creates a LibraryLoader on jarFolder that shares this builder's result, then keeps the
     * class, instance and class name it loaded.
     */
    private void loadJar() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {

        // load library
        LibraryLoader loader = new LibraryLoader(jarFolder, result);
        loader.loadJar();
        cubeIDEServicesClass = loader.getLibClass();
        cubeIDEServicesObject = loader.getLibObject();
        cubeIDEClassName = loader.getLibClassName();
    }

    /**
     * @return the jarFolder
     */
    public String getJarFolder() {
        return jarFolder;
    }

    /**
     * @param jarFolder the jarFolder to set
     */
    public void setJarFolder(String jarFolder) {
        this.jarFolder = jarFolder;
    }

    /**
     * @return the cubeIDEServicesClass
     */
    public Class<?> getCubeIDEServicesClass() {
        return cubeIDEServicesClass;
    }

    /**
     * @param cubeIDEServicesClass the cubeIDEServicesClass to set
     */
    public void setCubeIDEServicesClass(Class<?> cubeIDEServicesClass) {
        // Setting both this and the object lets build() skip loading the jar.
        this.cubeIDEServicesClass = cubeIDEServicesClass;
    }

    /**
     * @return the cubeIDEServicesObject
     */
    public Object getCubeIDEServicesObject() {
        return cubeIDEServicesObject;
    }

    /**
     * @param cubeIDEServicesObject the cubeIDEServicesObject to set
     */
    public void setCubeIDEServicesObject(Object cubeIDEServicesObject) {
        this.cubeIDEServicesObject = cubeIDEServicesObject;
    }

    /**
     * @return the cubeIDEClassName
     */
    public String getCubeIDEClassName() {
        return cubeIDEClassName;
    }

    /**
     * @param cubeIDEClassName the cubeIDEClassName to set
     */
    public void setCubeIDEClassName(String cubeIDEClassName) {
        this.cubeIDEClassName = cubeIDEClassName;
    }
}
