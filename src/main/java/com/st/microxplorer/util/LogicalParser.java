/*
 * Evaluates condition strings with the inherited math parser after substituting values it can
 * resolve itself. Named semaphores (with '-' normalised to '_') are replaced by 1 or 0 from their
 * cached variable; evaluate also replaces IP parameter values, mode-existence and pin-lock checks,
 * and hex literals, then caches the result per IP instance, expression and id. Because the parser
 * holds one expression at a time, waitAndSet and reset serialise use across threads.
 * rewriteCondition collects the IPs and parameter dependencies a condition refers to.
 */
package com.st.microxplorer.util;

import com.altatix.mathparser.IMathParser;
import com.altatix.mathparser.IVariableResolver;
import com.altatix.mathparser.MathParserImpl;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * This class is a "parser" of condition strings
 * Does the link between IP parameter values and a condition (string).
 * Provides also boolean value of this condition.
 */
public class LogicalParser extends MathParserImpl {

    final static Logger log = Logger.getLogger(LogicalParser.class.getName());

    private Mcu mcu;
    /**
     * Keyed by normalised name; access to the map is guarded by synchronizing on the map itself.
     */
    private HashMap<String, MXSemaphore> listofSemaphore = new HashMap<String, MXSemaphore>();

    /**
     * Cache of all evaluated condition
     */
    private HashMap<String, Double> conditionCache = new HashMap<String, Double>();

    /**
     * Names of other IPs referenced through the IP:param form, gathered by rewriteCondition until
     * resetIpDependencies.
     */
    private HashSet<String> ipDependencies = new HashSet<String>();

    /**
     * Any variable the parser cannot resolve evaluates to 0 instead of failing.
     */
    class UnknownVariable implements IVariableResolver {

        public double getValue(IMathParser parser, String varName) {
            return 0;
        }

    }

    public LogicalParser(Mcu m) {
        super();
        listofSemaphore = new HashMap<String, MXSemaphore>();
        mcu = m;
        setVariableResolver(new UnknownVariable());
    }


    public int getSemaphoresCount() {
        return listofSemaphore.size();
    }

    public String replaceVariables(String str) {
        if (str == null)
            return null;
        // Every "$RamSize" in the string becomes the MCU's RAM value as text.
        return str.replaceAll("\\$RamSize", mcu.getRam() + "");
    }

    /**
     * add the new semaphore.
     *
     * @param name
     * @param isem
     */
    public synchronized void addSemaphoreWithOwner(String name, IMXSemaphore isem, IP ip) {
        // addSemaphore clears the owner, so the owner is set afterwards.
        addSemaphore(name, isem).setIPOwner(ip);
    }

    public synchronized MXSemaphore addSemaphore(String name, IMXSemaphore isem) {
        // Normalisation makes "A-B" and "A_B" name the same semaphore; every lookup method applies
        // the same replacement.
        name = name.replace('-', '_');
        synchronized (listofSemaphore) {
            MXSemaphore sem = listofSemaphore.get(name);
            if (sem == null) {
                sem = new MXSemaphore(isem);
                listofSemaphore.put(name, sem);
            } else {
                // An existing semaphore under the same name gets this source added to it instead
                // of being replaced.
                sem.add(isem);
            }
            // The cached variable starts at the current value, so conditions see it without an
            // update call.
            sem.setVariable(isem.getValue());
            sem.setIPOwner(null);
            return sem;
        }
    }

    public List<String> getSemaphoreUsedByMW() {
        List<String> ipsUsedByMW = new ArrayList<String>();
        synchronized (listofSemaphore) {
            for (String key : listofSemaphore.keySet()) {
                MXSemaphore sem = listofSemaphore.get(key);
                String semName = key;
                // Keys containing "MW_" whose current value is exactly 1 are returned.
                if (semName.contains("MW_")) {

                    if (sem.getValue() == 1) {
                        if (!ipsUsedByMW.contains(semName)) {
                            ipsUsedByMW.add(semName);
                        }
                    }
                }
            }
        }
        return ipsUsedByMW;
    }

    /**
     * remove semaphore.
     *
     * @param name
     */
    public synchronized void removeSemaphore(String name) {
        name = name.replace('-', '_');
        synchronized (listofSemaphore) {
            MXSemaphore sem = listofSemaphore.get(name);
            if (sem != null) {
                listofSemaphore.remove(name);
                // Also deletes the parser variable of the same name.
                deleteVar(name);
            }
        }
    }

    /**
     * One pass that copies every semaphore's current value into its cached variable; returns true
     * if any value changed.
     */
    private synchronized boolean do_Update() {
        boolean changing = false;
        synchronized (listofSemaphore) {
            for (String key : listofSemaphore.keySet()) {
                MXSemaphore sem = listofSemaphore.get(key);
                if (sem != null) {
                    double prev = sem.getVariable();
                    double cur = sem.getValue();
                    if (prev != cur) {
                        changing = true;
                        sem.setVariable(cur);
                    }
                }
            }
        }
        return changing;
    }

    private AtomicBoolean updating = new AtomicBoolean(false);

    public void update() {
        // Only one thread runs the loop; a concurrent caller returns at once without waiting for
        // it to finish.
        if (updating.compareAndSet(false, true)) {
            // Passes repeat until one pass changes nothing.
            while (do_Update())
                ;
            updating.set(false);
        }
    }

    public MXSemaphore getSemaphore(String key) {
        return listofSemaphore.get(key.replace('-', '_'));
    }

    /**
     * update the semaphore value.
     *
     * @param key
     */
    public boolean update(String key) {
        // Refreshes only the named semaphore; returns false when no such name exists.
        MXSemaphore sem = listofSemaphore.get(key.replace('-', '_'));
        if (sem != null) {
            sem.setVariable(sem.getValue());
            return true;
        }
        return false;
    }

    public MXSemaphore getUpdatedSem(String key) {
        MXSemaphore sem = listofSemaphore.get(key.replace('-', '_'));
        if (sem != null) {
            sem.setVariable(sem.getValue());
            return sem;
        }
        return sem;
    }

    private AtomicBoolean checking = new AtomicBoolean(false);
    private Thread curThread = null;

    /**
     * Spins with 1 ms sleeps until the checking flag is acquired; a thread that already holds it
     * passes straight through.
     */
    private void waitAndSet() {
        if (curThread == null || curThread != Thread.currentThread()) {
            while (!checking.compareAndSet(false, true)) {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {

                }
            }
            curThread = Thread.currentThread();
        }
    }

    /**
     * Releases the flag fully, even after a nested acquire by the same thread.
     */
    private void reset() {
        curThread = null;
        checking.set(false);
    }

    /**
     * Check if the condition is true.
     *
     * @param expression
     * @return true if true
     */
    public boolean checkCondition(String expression) {
        boolean ret = false;
        // An expression that is exactly a semaphore name is answered from its live value without
        // taking the parser lock.
        MXSemaphore sem = getSemaphore(expression);
        if (sem != null) {
            return sem.getValue() != 0;
        }
        waitAndSet();
        try {
            setExpression(expression);
            // Any non-zero result counts as true; on exception the result stays false.
            ret = getValue() != 0;
        } catch (Exception ex) {
            log.fatal("Exception caught expression :" + expression, ex);
        }
        reset();
        return ret;
    }


    public void clear() {
        listofSemaphore.clear();
        deleteAllVars();
    }

    /**
     * Check if the conditions are true, This uses params current values.
     *
     * @param expressionList
     * @return null if true, failed expr if false
     */
    public String checkCondition(Set<String> expressionList, IP ip, String id) {

        String failedExpr = null;
        boolean ret = false;
        waitAndSet();
        // Expressions are tried in the set's iteration order and the first one evaluating to 0 is
        // returned.
        for (String expression : expressionList) {
            try {
                ret = evaluate(expression, ip, id) != 0;
            } catch (Exception ex) {
                log.fatal("Exception caught", ex);
                break;
            }
            if (!ret) {
                failedExpr = expression;
                break;
            }
        }
        reset();
        return failedExpr;
    }

    /**
     * Check if the condition is true, This uses params current values.
     *
     * @param expression
     * @return true if true
     */
    public boolean checkCondition(String expression, IP ip, String id) {
        boolean ret = false;
        waitAndSet();
        try {
            ret = evaluate(expression, ip, id) != 0;
        } catch (Exception ex) {
            log.fatal("Exception caught", ex);
        }
        reset();
        return ret;
    }

    @Override
    public void setExpression(String expression) {
        // Every semaphore variable is replaced as a whole word by 1 if its cached variable is
        // above 0, else 0; "SEM && X" with SEM at 1 becomes "1 && X".
        List<String> lVariables = getVariables(expression, true);
        for (String var : lVariables) {
            MXSemaphore sem = listofSemaphore.get(var);
            if (sem != null) {
                expression = expression.replaceAll("\\b" + var + "\\b", sem.getVariable() > 0 ? "1" : "0");
            }
        }
        super.setExpression(expression);
    }

    public double evaluate(String expression, IP ip, String id) throws Exception {
        // For instance ADC1, expression "A>1" and id "p" the cache key is "ADC1A>1p".
        String key = ip.getInstanceName() + expression;
        if (id != null)
            key += id;
        Double d = null;
        // The cache is not read for LWIP IPs, though their results are still stored below.
        if (!ip.isLWIP() && (d = conditionCache.get(key)) != null) {
            return d.doubleValue();
        }
        if (expression.contains("$context")) {
            // "$context" becomes "_" plus the IP's unique context short name, or disappears when
            // that name is empty.
            String contextSuffix = ip.getContextAllowed().getUniqueContextShortName();
            if (!contextSuffix.isEmpty()) {
                contextSuffix = "_" + contextSuffix;
            }
            expression = expression.replaceAll("\\$context", contextSuffix);
        }
        for (String var : getVariables(expression, true)) {
            MXSemaphore sem = getUpdatedSem(var);
            if (sem != null) {
                // A semaphore owned in another context counts as 0 for this IP.
                if (!ip.getContextAllowed().sameContext(sem.getIPOwner())) {
                    expression = expression.replaceAll("\\b" + var + "\\b", "0");
                } else {
                    // The (?!:) lookahead keeps an IP name from being replaced where it prefixes
                    // an IP:param reference.
                    expression = expression.replaceAll("\\b" + var + "(?!:)\\b", sem.getVariable() > 0 ? "1" : "0");
                }
            } else {
                IP curip = ip;
                String str = var;
                if (var.contains(":")) {
                    String[] newVar = var.split(":");
                    // "IP:param" resolves param on the named IP; that IP may be null.
                    curip = mcu.getIP(newVar[0]);
                    str = newVar[1];
                }
                if (str.toLowerCase().startsWith("$modeexist_")) {
                    // Drops everything up to the first underscore, so "$modeexist_Async" checks
                    // mode "Async".
                    String mode = str.replaceFirst("[^_]*_", "");
                    String valString = "0";
                    if (curip != null && curip.getMode(mode) != null) {
                        valString = "1";
                    }
                    if (var.startsWith("$")) {
                        expression = expression.replaceAll(var.replace("$", "\\$") + "\\b", valString);
                    } else {
                        expression = expression.replaceAll("\\b" + var.replace("$", "\\$") + "\\b", valString);

                    }
                } else if (str.toLowerCase().startsWith("$pinlocked_")) {
                    String pinname = str.replaceFirst("[^_]*_", "");
                    // Falls back to the normalised pin name when the exact name is unknown.
                    Pin pin = mcu.getPin(pinname);
                    if (pin == null) {
                        pin = mcu.getNormalizedPin(pinname);
                    }
                    String valString = "0";
                    if (pin != null && pin.isLocked()) {
                        valString = "1";
                    }
                    if (var.startsWith("$")) {
                        expression = expression.replaceAll(var.replace("$", "\\$") + "\\b", valString);
                    } else {
                        expression = expression.replaceAll("\\b" + var.replace("$", "\\$") + "\\b", valString);

                    }
                } else {
                    double val;
                    if (curip != null && str.contains("$")) {
                        String[] vars = str.split("\\$");
                        // "name$suffix" passes the suffix as the second argument when curip
                        // exists.
                        val = curip.getParameterValueForParser(vars[0], vars[1]);
                    } else if (curip != null) {
                        val = curip.getParameterValueForParser(str, id);
                    } else {
                        // NEGATIVE_INFINITY marks "no value", as does a returned NEGATIVE_INFINITY
                        // from the IP.
                        val = Double.NEGATIVE_INFINITY;
                    }
                    if (val > Double.NEGATIVE_INFINITY) {
                        if (var.startsWith("#")) {
                            // '#' is not a word character, so no word boundaries are used here.
                            expression = expression.replaceAll(var, val + "");
                        } else {
                            expression = expression.replaceAll("\\b" + var.replace("$", "\\$") + "(?!:)\\b", val + "");
                        }
                    } else if (var.startsWith("0x")) {
                        // Hex tokens are converted to decimal, e.g. "0x1F" becomes "31", replacing
                        // only the first occurrence.
                        expression = expression.replaceFirst(var, Long.parseLong(var.substring(2), 16) + "");
                    } else if (!isVariable(var)) {//if parser know the var, ask to eval
                        // Variables the parser does not already know become 0; known ones are left
                        // for the parser to evaluate.
                        expression = expression.replaceAll("\\b" + var + "(?!:)\\b", "0");
                    }
                }
            }
        }
        // Remaining ':', '$' and '#' become '_' so leftover names are valid parser identifiers.
        super.setExpression(expression.replaceAll("[:$#]", "_"));
        double res = 0;
        try {
            res = getValue();
        } catch (Exception e) {
            log.error("LogicalParser wrong expression " + expression.replaceAll("[:$#]", "_"));
        }
        // A failed evaluation is cached as 0.
        conditionCache.put(key, res);
        return res;
    }

    List<String> mFunctions = null;
    private HashMap<String, ArrayList<String>> conditionVars = new HashMap<>();

    /**
     * Tokens are runs of word characters, ':', '$' and '#' that contain a letter and are not
     * parser functions; "ADC1:Res == 12 && 0x1F" gives "ADC1:Res" and "0x1F". Results are cached
     * per flag and text and the same list object is returned on later calls.
     */
    private ArrayList<String> getVariables(String condition, boolean unique) {

        if (conditionVars.containsKey(unique + condition)) {
            return conditionVars.get(unique + condition);
        }

        if (mFunctions == null) {
            mFunctions = Arrays.asList(getFunctions());
        }
        ArrayList<String> ret = new ArrayList<String>();

        // The possessive quantifier splits on each maximal run of separators.
        String[] keywords = condition.split("[^\\w:$#]++");
        for (String key : keywords) {
            if (!mFunctions.contains(key) &&
                    !key.isEmpty() &&
                    key.matches(".*[a-zA-Z].*") &&
                    (!unique || !ret.contains(key))) {
                ret.add(key);
            }
        }

        conditionVars.put(unique + condition, ret);
        return ret;
    }

    public String rewriteCondition(String expression, List<RefParameter> params,
                                   HashSet<String> dependencies, String instanceName) {
        // The IP named by instanceName is looked up once and restored after each variable.
        IP savedIp = mcu.getIP(instanceName);
        IP curip = savedIp;
        String ret = IP.replaceInstance(expression, curip.getName(), instanceName);
        if (curip.isADC()) {
            boolean skipvar = false;
            // Duplicates are kept so each occurrence of a variable is processed in order.
            for (String var : getVariables(ret, false)) {
                if (skipvar) {
                    skipvar = false;
                } else {
                    String str = var;
                    String prefix = "";
                    if (var.contains(":")) {
                        String[] newVar = var.split(":");
                        curip = mcu.getIP(newVar[0]);
                        if (curip != null) {
                            str = newVar[1];
                            prefix = newVar[0] + ":";
                            // The referenced IP is recorded only when it exists.
                            ipDependencies.add(newVar[0]);
                        }
                    }

                    if (curip != null) {
                        for (RefParameter param : curip.getAllRefParameters()) {
                            String dependency = param.getDependency(str);
                            if (dependency != null) {
                                // Dependencies found on another IP keep that IP's "name:" prefix.
                                dependencies.add(prefix + dependency);
                            }
                        }
                    } else {
                        //var may be RHS
                        String tmp = ret.substring(ret.indexOf(var)).replaceFirst(var + " *= *", "");
                        // When the right side of "var = value" starts with a letter, it is also a
                        // token, so the next token is skipped.
                        if (tmp.matches("[a-zA-Z].*")) {
                            skipvar = true;
                        }
                        // The first "var = value" is replaced by 0.
                        ret = ret.replaceFirst(var + " *= *[a-zA-Z0-9_]*", "0");
                    }
                    curip = savedIp;
                }
            }
        } else {
            // Non-ADC IPs only record IPs referenced as IP:param; the text is returned unchanged
            // by this loop.
            for (String var : getVariables(ret, false)) {
                String[] newVar;
                if (var.contains(":")) {
                    newVar = var.split(":");
                    curip = mcu.getIP(newVar[0]);
                    if (curip != null) {
                        ipDependencies.add(newVar[0]);
                    }
                }
            }
        }
        return ret;
    }

    public LinkedHashMap<String, String> rewriteCondition(LinkedHashMap<String, String> expressionList,
                                                          List<RefParameter> params,
                                                          HashSet<String> dependencies,
                                                          String instanceName) {
        LinkedHashMap<String, String> newExpressionList = new LinkedHashMap<String, String>();
        // Keys are rewritten and values kept in insertion order; two keys that rewrite to the same
        // text keep the later value.
        for (String expression : expressionList.keySet()) {
            newExpressionList.put(rewriteCondition(expression, params, dependencies,
                    instanceName), expressionList.get(expression));
        }
        return newExpressionList;
    }

    /**
     * clear the history of condition
     */
    public void clearCache() {
        conditionCache.clear();
    }

    /**
     * clear the history of one condition
     */
    public void clearCache(String condition) {
        // The argument must be a full cache key, i.e. instance name, expression and id
        // concatenated.
        conditionCache.remove(condition);
    }

    public void resetIpDependencies() {
        // A new set is created, so a set already obtained from getIpDependencies keeps its
        // contents.
        ipDependencies = new HashSet<String>();
    }

    public HashSet<String> getIpDependencies() {
        return ipDependencies;
    }
}
