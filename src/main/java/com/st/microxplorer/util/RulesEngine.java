/*
 * Loads rules from rules.xml in the database's mcu folder and finds the one that applies to a list
 * of string arguments, such as the MCU name, a pin and signals. The static entry points lazily
 * build one shared engine and pick the first rule whose condition holds and whose patterns all
 * match the arguments. That rule is kept as the current rule for getResult() without arguments.
 * Lookups that hit cacheable rules are cached by the concatenated arguments.
 */
package com.st.microxplorer.util;

import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RulesEngine {

	private class Rule
	{
		ArrayList<Pattern> match = new ArrayList<Pattern>();
		String diagnostic ="";
		Object result = null;
		String condition = null;
		boolean cachable = true;

		Rule() {
		}
	}

	private static RulesEngine rulesEngine = null;
	private static Rule curRule = null;

	private final HashMap<String, Rule> ruleCache = new HashMap<String, Rule>();
	private final ArrayList<Rule> rules = new ArrayList<Rule>();

	public static void resetRulesEngine() {
		// Dropping the instance makes init read the file again into fresh rule and cache
		// collections.
		rulesEngine = null;
		initRulesEngine();
	}

	private static void initRulesEngine() {

		if (rulesEngine == null) {
			rulesEngine = new RulesEngine();
			rulesEngine.init();
		}
		curRule = null;
	}

	private void init() {
		try {
			FileInputStream in = null;

			final File ruleFile = new File(MxSystem.getDataBasePath() + "/mcu/" + "rules.xml");

			// If the file can't be read, no rules load and every lookup finds no rule. Any
			// exception is printed and ends loading, and the rules already added are kept.
			if (ruleFile.canRead()) {
				final SAXBuilder jdomBuilder = new SAXBuilder();
				// do not resolve external entities
				jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				jdomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				in = new FileInputStream(ruleFile);
				final Document jdomDocument = jdomBuilder.build(in);
				final Element pkg = jdomDocument.getRootElement();

				for (final Element ruleElement : (List<Element>) pkg.getChildren("rule",
						pkg.getNamespace())) {
					final Rule rule = new Rule();

					String cache = ruleElement.getAttributeValue("cache", "true");

					for (final Element match : (List<Element>) ruleElement.getChildren("match", pkg.getNamespace())) {
						rule.match.add(Pattern.compile(match.getText())); 
					}

					final Element diagnosticElement = ruleElement.getChild("diagnostic", pkg.getNamespace());
					if (diagnosticElement != null) {
						XMLOutputter xmlOutput = new XMLOutputter();

						// pretty-print
						xmlOutput.setFormat(Format.getPrettyFormat());
						// The diagnostic is kept as serialized markup, and only closing diagnostic
						// tags are stripped, with the dot in the pattern matching the slash.
						rule.diagnostic = xmlOutput.outputString(diagnosticElement).replaceAll("<.diagnostic>", "") ;
					}
					rule.condition = ruleElement.getChildText("condition", pkg.getNamespace());

					// Rules with a condition are never cached, because a cache hit in getRule
					// skips the condition check.
					rule.cachable = cache.toLowerCase().equals("true") && (rule.condition == null);

					final Element result = ruleElement.getChild("result", pkg.getNamespace());
					if (result != null) {
						final String type = result.getAttributeValue("Type", "").toLowerCase();
						final String res = result.getText();
						// A Type of boolean or integer, in any letter case, converts the text; any
						// other Type, or a missing one, keeps the raw text.
						switch (type) {
						case "boolean":
							rule.result = Boolean.valueOf(res);
							break;
						case "integer":
							rule.result =  Integer.valueOf(res);
							break;
						default:
							rule.result = res;
							break;
						}
					}

					rules.add(rule);
				}
			}

			if (in != null) {
				in.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arguments are joined without a separator, so ("ab","c") and ("a","bc") share a cache key.
	 */
	private String getKey(String ...args) {
		String res="";
		for (String str : args) {
			res+=str;
		}
		return res;
	}

	private void cacheRule(Rule rule, String ...args) {
		if (rule.cachable) {
			String key = getKey(args);
			if (!key.isEmpty()) {
				ruleCache.put(key, rule);
			}
		}
	}

	private Rule getRule(String ...args) {
		String key = getKey(args);
		Rule ret = ruleCache.get(key);
		if (ret != null) {
			return ret;
		}
		// Rules are tried in file order and the first applicable one wins. A condition that is
		// false or throws makes the rule be skipped.
		for (Rule rule : rules) {
			if (rule.condition != null) {
				try {
					if (!MxSystem.getMxMcu().getParser().checkCondition(rule.condition)) {
						continue;
					}
				} catch (Exception e) {
					continue;
				}
			}
			// A rule without patterns applies to any arguments.
			if (rule.match.isEmpty()) {
				cacheRule(rule, args);
				return rule;
			} else if ((args != null) && (rule.match.size() == args.length)) {
				// Matching ignores order: each argument removes the first remaining pattern it
				// fully matches, and the rule applies only if no pattern remains. For example,
				// patterns [STM32.*, PA0] match the arguments (PA0, STM32F4).
				ArrayList<Pattern> curMatch = (ArrayList<Pattern>) rule.match.clone();

				for (int i = 0 ; i < args.length ; i++) {
					for (int j=0 ; j<curMatch.size(); j++) {
						Pattern p = curMatch.get(j);

						if (p.matcher(args[i]).matches()) {
							curMatch.remove(j);
							break;
						}						
					}
				}
				if (curMatch.isEmpty()) {
					cacheRule(rule, args);
					return rule;
				}
			}
		}
		return null;
	}

	public static String getDiagnostic(String ...args) {
		initRulesEngine();
		final Rule rule = rulesEngine.getRule(args);
		if (rule != null) {
			// initRulesEngine has just cleared the current rule, so after a miss getResult()
			// returns null.
			curRule = rule;
			return rule.diagnostic;
		}
		return "";
	}

	public static String getDiagnostic (String pin, Set<String> signals) {
		int i=0;
		final String[] args = new String[signals.size()+2];
		args[i++] = MxSystem.getMxMcu().getName();
		args[i++] = pin;
		Iterator it = signals.iterator();
		while (it.hasNext()) {
			args[i++] = (String) it.next();
		}
		return getDiagnostic(args);

	}

	public static String getDiagnostic (Mode mode) {
		int i=0;
		final String[] args = new String[2];
		args[i++] = MxSystem.getMxMcu().getName();
		args[i++] = mode.getParentMode().getName() + "." + mode.getName();
		return getDiagnostic(args);
	}
	
	public static String getDiagnostic (Mode mode, Object value) {
		int i=0;
		final String[] args = new String[2];
		args[i++] = MxSystem.getMxMcu().getName();
		if (value == null) {
			args[i++] = mode.getParentMode().getName() + "." + mode.getName();
		} else {
			// With a value, the second argument uses the mode's own name, so mode X with value 3
			// gives "X.3". Without a value it uses the parent mode's name and the mode's name.
			args[i++] = mode.getName() + "." + value;
		}
		return getDiagnostic(args);
	}
	
	public static Object getResult (String pin, Set<String> signals) {
		int i=0;
		final String[] args = new String[signals.size()+2];
		args[i++] = MxSystem.getMxMcu().getName();
		args[i++] = pin;
		Iterator it = signals.iterator();
		while (it.hasNext()) {
			args[i++] = (String) it.next();
		}
		return getResult(args);
	}

	public static Object getResult(String ...args) {
		initRulesEngine();
		Rule rule = rulesEngine.getRule(args);
		if (rule != null) {
			curRule = rule;
			return rule.result;
		}
		return null;
	}
	
	public static Object getResult() {
		if (curRule != null) {
			return curRule.result;
		}
		return null;
	}
}
