/*
 * Turns an expression string into a tree of nodes by recursive descent and evaluates that tree on
 * demand. Variables, constants and functions live in two maps; any change that could alter how a
 * name is parsed clears the cached tree, and the next evaluate, evaluateInverse, isVariableUsed or
 * isFuncUsed parses again. Parsing reads the shared fields m_Text and m_Pos, each grammar level
 * calling the next higher one, and a separate IFunction instance backs each operator. The locale
 * picks the decimal separator and, from it, the argument separator.
 */
package com.altatix.mathparser;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parses an expression into a tree of nodes and evaluates it.
 *
 * Grammar, from the lowest to the highest precedence:
 * <pre>
 * or         := and ( '|' and )*
 * and        := equality ( '&' equality )*
 * equality   := relation ( ('=' | '==' | '!=' | '<>') relation )*
 * relation   := shift ( ('<' | '<=' | '>' | '>=') shift )*
 * shift      := additive ( ('<<' | '>>') additive )*
 * additive   := term ( ('+' | '-') term )*
 * term       := unary ( ('*' | '/') unary )*
 * unary      := ('-' | '+' | '!') unary | primary
 * primary    := number | name | name '(' [ or ( ',' or )* ] ')' | '(' or ')'
 * </pre>
 * Numbers are decimal (with an optional exponent) or hexadecimal with "0x". A name that is neither
 * a variable nor a constant is asked to the variable resolver at each evaluation; without a
 * resolver it is a syntax error. The expression is parsed when it is first evaluated, so
 * variables may be created after setExpression.
 */
public class MathParserImpl implements IMathParser
{
	/**
	 * Two-character operators come before the one-character operators that start them, so a scan
	 * in this order finds the longest match: "<=" is found before "<" and "!=" before "!".
	 */
	private static final String[] OPERATORS = { "<<", ">>", "<=", ">=", "<>", "==", "!=", "=", "<", ">", "+", "-", "*", "/",
			"&", "|", "!", "(", ")" };

	/** Resolver for unknown names, read by UnknownVarNode. */
	IVariableResolver m_VariableResolver = null;

	private String m_Expression = null;
	private Node m_Tree = null;
	private boolean m_OptimizationOn = false;
	private Locale m_Locale = Locale.ENGLISH;
	/**
	 * Insertion order is kept, so getVariables and getFunctions list names in the order they were
	 * created.
	 */
	private Map<String, Variable> m_Variables = new LinkedHashMap<String, Variable>();
	private Map<String, IFunction> m_Functions = new LinkedHashMap<String, IFunction>();

	// Functions behind the operators; they do not depend on the registered function names.
	private final IFunction m_Add = new __add();
	private final IFunction m_Subtract = new __subtract();
	private final IFunction m_Multiply = new __multiply();
	private final IFunction m_Divide = new __divide();
	private final IFunction m_Negate = new __negate();
	private final IFunction m_UnaryAdd = new __unaryadd();
	private final IFunction m_Not = new __not();
	private final IFunction m_And = new __and();
	private final IFunction m_Or = new __or();
	private final IFunction m_Equals = new __equals();
	private final IFunction m_NotEquals = new __notequals();
	private final IFunction m_Less = new __less();
	private final IFunction m_LtEquals = new __ltequals();
	private final IFunction m_Greater = new __greater();
	private final IFunction m_GtEquals = new __gtequals();
	private final IFunction m_LeftShift = new __leftShift();
	private final IFunction m_RightShift = new __rightShift();

	// Parsing state
	private String m_Text;
	/**
	 * Valid only while parse runs; m_Pos is the index of the next unread character of m_Text.
	 */
	private int m_Pos;
	private char m_DecimalSeparator;
	private char m_ArgSeparator;

	public MathParserImpl()
	{
		createDefaultFuncs();
		createDefaultVars();
	}

	public void setExpression(String expr)
	{
		// Null-safe comparison: setting the same text again keeps the parsed tree, and any change
		// drops it.
		if (expr == null ? m_Expression != null : !expr.equals(m_Expression))
		{
			m_Expression = expr;
			m_Tree = null;
		}
	}

	public String getExpression()
	{
		return m_Expression;
	}

	public double getValue() throws ParserException
	{
		return evaluate();
	}

	public double evaluate() throws ParserException
	{
		// Parsing is done lazily here, so a failed parse throws again at each call until the cause
		// is fixed.
		if (m_Tree == null)
			parse();
		return m_Tree.getValue();
	}

	/**
	 * Gives the value of the single variable for which the expression, taken as f(x) = A*x + B,
	 * equals y: (y - B) / A. Throws when the expression is not of that form.
	 */
	public double evaluateInverse(double y) throws ParserException
	{
		if (m_Tree == null)
			parse();
		// For f = 2*x + 3 and y = 7, A is 2 and B is 3, giving (7 - 3) / 2 = 2.
		if (!m_Tree.IsLinear() || m_Tree.GetLinearCoefA() == 0.0)
			throw new ParserException("Expression cannot be inverted", null, m_Expression);
		return (y - m_Tree.GetLinearCoefB()) / m_Tree.GetLinearCoefA();
	}

	public double getVariable(String varName) throws ParserException
	{
		// Constants are held in the same map, so their values are returned too.
		Variable var = m_Variables.get(varName);
		if (var == null)
			throw new ParserException("Unknown variable", varName, m_Expression);
		return var.value;
	}

	/**
	 * Sets the variable, creating it when it does not exist yet.
	 */
	public void setVariable(String varName, double varValue) throws ParserException
	{
		// Unlike setX and setY, this checks the name and throws for a constant.
		createVar(varName, varValue);
	}

	public double getX() throws ParserException
	{
		return getVariable("x");
	}

	public void setX(double x__arg)
	{
		// Goes through putVar without checks: when "x" is a constant the value is silently
		// ignored, and when "x" was deleted it is created again.
		putVar("x", x__arg);
	}

	public double getY() throws ParserException
	{
		return getVariable("y");
	}

	public void setY(double y__arg)
	{
		putVar("y", y__arg);
	}

	public boolean getOptimizationOn()
	{
		return m_OptimizationOn;
	}

	public void setOptimizationOn(boolean optimizationOn)
	{
		m_OptimizationOn = optimizationOn;
	}

	public IVariableResolver getVariableResolver()
	{
		return m_VariableResolver;
	}

	public void setVariableResolver(IVariableResolver resolver)
	{
		m_VariableResolver = resolver;
		// Whether an unknown name parses at all depends on the resolver, so the tree must be
		// rebuilt.
		m_Tree = null;
	}

	public void parse() throws ParserException
	{
		// Cleared first so that a failed parse leaves no tree from the previous expression.
		m_Tree = null;
		if (m_Expression == null)
			throw new ParserException("No expression", null, null);
		m_Text = m_Expression;
		m_Pos = 0;
		m_DecimalSeparator = DecimalFormatSymbols.getInstance(m_Locale).getDecimalSeparator();
		// With a comma decimal separator, arguments are split by ';': "max(1,5;2)" gives 1.5 and
		// 2.
		m_ArgSeparator = (m_DecimalSeparator == ',') ? ';' : ',';
		skipSpaces();
		if (m_Pos >= m_Text.length())
			throw new ParserException("Empty expression", "", m_Expression);
		Node tree = parseOr();
		skipSpaces();
		// Text that no grammar rule consumed, as in "2 3", is an error instead of being ignored.
		if (m_Pos < m_Text.length())
			throw new ParserException("Unexpected characters", m_Text.substring(m_Pos), m_Expression);
		m_Tree = tree;
		// Runs only when optimization is on, so changing that flag takes effect at the next parse.
		optimize();
	}

	public void createVar(String varName, double initVarValue) throws ParserException
	{
		checkName(varName);
		Variable var = m_Variables.get(varName);
		if (var != null && var.isConstant)
			throw new ParserException("A constant cannot change its value", varName, m_Expression);
		putVar(varName, initVarValue);
	}

	public void createConstant(String constName, double initConstValue) throws ParserException
	{
		checkName(constName);
		// Refuses a name already used by a variable as well as by a constant.
		if (m_Variables.containsKey(constName))
			throw new ParserException("Name already defined", constName, m_Expression);
		Variable var = new Variable(initConstValue);
		var.isConstant = true;
		m_Variables.put(constName, var);
		m_Tree = null;
	}

	public void createFunc(String funcName, IFunction funcValue) throws ParserException
	{
		checkName(funcName);
		// Registering an existing name replaces that function.
		m_Functions.put(funcName, funcValue);
		m_Tree = null;
	}

	/**
	 * Registers every __xxx function under its name without the underscores.
	 */
	public void createDefaultFuncs()
	{
		IFunction[] funcs = { new __abs(), new __arctan(), new __ceil(), new __cos(), new __cotan(), new __exp(), new __floor(),
				new __ln(), new __log10(), new __log2(), new __max(), new __min(), new __random(), new __rnd(), new __sign(),
				new __sin(), new __sqrt(), new __square(), new __tan(), new __trunc(), new __negate(), new __unaryadd(),
				new __not(), new __and(), new __or(), new __equals(), new __notequals(), new __greater(), new __gtequals(),
				new __less(), new __ltequals(), new __leftShift(), new __rightShift(), new __add(), new __subtract(),
				new __multiply(), new __divide(), new __sum() };
		// The class name without its first two characters becomes the function name: __log10 is
		// registered as "log10".
		for (IFunction func : funcs)
			m_Functions.put(func.getClass().getSimpleName().substring(2), func);
		m_Tree = null;
	}

	public void createDefaultVars()
	{
		putVar("x", 0.0);
		putVar("y", 0.0);
	}

	public void deleteVar(String varToDelete)
	{
		// Only a real removal drops the tree, since the name may be parsed as a variable node.
		if (m_Variables.remove(varToDelete) != null)
			m_Tree = null;
	}

	public void deleteFunc(String funcToDelete)
	{
		if (m_Functions.remove(funcToDelete) != null)
			m_Tree = null;
	}

	public void deleteAllVars()
	{
		m_Variables.clear();
		m_Tree = null;
	}

	public void deleteAllFuncs()
	{
		m_Functions.clear();
		m_Tree = null;
	}

	public String[] getVariables()
	{
		List<String> names = new ArrayList<String>();
		for (Map.Entry<String, Variable> entry : m_Variables.entrySet())
		{
			// Constants share the map but are left out of this list.
			if (!entry.getValue().isConstant)
				names.add(entry.getKey());
		}
		return names.toArray(new String[names.size()]);
	}

	public String[] getFunctions()
	{
		return m_Functions.keySet().toArray(new String[m_Functions.size()]);
	}

	public void freeParseTree()
	{
		m_Tree = null;
	}

	public boolean isVariableUsed(String varName) throws ParserException
	{
		// Parsing first makes a changed expression or name set count.
		if (m_Tree == null)
			parse();
		Variable var = m_Variables.get(varName);
		// Known names are found through their Variable object, unknown ones by name.
		return m_Tree.IsUsed(var != null ? var : varName);
	}

	public boolean isFuncUsed(String funcName) throws ParserException
	{
		// An unregistered name returns false without parsing.
		IFunction func = m_Functions.get(funcName);
		if (func == null)
			return false;
		if (m_Tree == null)
			parse();
		return m_Tree.IsUsed(func);
	}

	public boolean isVariable(String varName)
	{
		Variable var = m_Variables.get(varName);
		return var != null && !var.isConstant;
	}

	public boolean isConstant(String constName)
	{
		Variable var = m_Variables.get(constName);
		return var != null && var.isConstant;
	}

	public boolean isFunction(String funcName)
	{
		return m_Functions.containsKey(funcName);
	}

	public void optimize()
	{
		// OptimizeNode may return a new root, so the field is replaced rather than changed in
		// place.
		if (m_OptimizationOn && m_Tree != null)
			m_Tree = OptimizeNode(m_Tree);
	}

	public void setLocale(Locale locale)
	{
		m_Locale = locale;
		m_Tree = null;
	}

	public Locale getLocale()
	{
		return m_Locale;
	}

	/**
	 * Returns the optimized form of a node: a linear node that holds no variable is a constant and
	 * is replaced by its value; other nodes optimize their children.
	 */
	static Node OptimizeNode(Node node)
	{
		// A linear node whose coefficient A is 0 has the value B whatever the variables hold, so
		// it becomes a fixed BasicNode; BasicNode itself is skipped to avoid rebuilding it.
		if (!(node instanceof BasicNode) && node.IsLinear() && node.GetLinearCoefA() == 0.0)
			return new BasicNode(node.GetLinearCoefB());
		node.Optimize();
		return node;
	}

	private void putVar(String name, double value)
	{
		// An existing variable's value is changed in place; nodes built from it see the new value
		// without a new parse.
		Variable var = m_Variables.get(name);
		if (var == null)
		{
			// A new name can change how the expression parses, so only here is the tree dropped.
			m_Variables.put(name, new Variable(value));
			// A tree parsed before may hold this name as unknown.
			m_Tree = null;
		}
		else if (!var.isConstant)
		{
			var.value = value;
		}
	}

	private void checkName(String name) throws ParserException
	{
		// "_a1" and "x" pass; "1a", "a.b" and the empty string are rejected.
		if (name == null || !name.matches("[A-Za-z_]\\w*"))
			throw new ParserException("Invalid name", name, m_Expression);
	}

	// ---------------------------------------------------------------- parser

	private void skipSpaces()
	{
		while (m_Pos < m_Text.length() && Character.isWhitespace(m_Text.charAt(m_Pos)))
			m_Pos++;
	}

	/**
	 * Returns the operator at the current position (the longest one), or null.
	 */
	private String peekOperator()
	{
		// Spaces are skipped before every operator test, so operators may be surrounded by any
		// whitespace.
		skipSpaces();
		for (String op : OPERATORS)
		{
			if (m_Text.startsWith(op, m_Pos))
				return op;
		}
		return null;
	}

	/**
	 * Consumes and returns the operator at the current position if it is one of the given ones.
	 */
	private String acceptOperator(String... ops)
	{
		// Because peekOperator returns the longest operator, a call asking for "<" does not take
		// the first character of "<=" or "<<".
		String op = peekOperator();
		if (op != null)
		{
			for (String candidate : ops)
			{
				if (candidate.equals(op))
				{
					m_Pos += op.length();
					return op;
				}
			}
		}
		return null;
	}

	private Node binary(Node left, Node right, IFunction func)
	{
		// Each loop below wraps the node built so far as the left child, making operators of equal
		// rank left-associative: "8-3-2" is (8-3)-2 = 3.
		return new NParamNode(new Node[] { left, right }, func);
	}

	private Node parseOr() throws ParserException
	{
		Node node = parseAnd();
		while (acceptOperator("|") != null)
			node = binary(node, parseAnd(), m_Or);
		return node;
	}

	private Node parseAnd() throws ParserException
	{
		Node node = parseEquality();
		while (acceptOperator("&") != null)
			node = binary(node, parseEquality(), m_And);
		return node;
	}

	private Node parseEquality() throws ParserException
	{
		Node node = parseRelation();
		String op;
		while ((op = acceptOperator("=", "==", "!=", "<>")) != null)
		{
			// "=" and "==" are the same test, as are "!=" and "<>".
			IFunction func = (op.equals("=") || op.equals("==")) ? m_Equals : m_NotEquals;
			node = binary(node, parseRelation(), func);
		}
		return node;
	}

	private Node parseRelation() throws ParserException
	{
		Node node = parseShift();
		String op;
		while ((op = acceptOperator("<", "<=", ">", ">=")) != null)
		{
			IFunction func;
			if (op.equals("<"))
				func = m_Less;
			else if (op.equals("<="))
				func = m_LtEquals;
			else if (op.equals(">"))
				func = m_Greater;
			else
				func = m_GtEquals;
			node = binary(node, parseShift(), func);
		}
		return node;
	}

	private Node parseShift() throws ParserException
	{
		Node node = parseAdditive();
		String op;
		while ((op = acceptOperator("<<", ">>")) != null)
			node = binary(node, parseAdditive(), op.equals("<<") ? m_LeftShift : m_RightShift);
		return node;
	}

	private Node parseAdditive() throws ParserException
	{
		Node node = parseTerm();
		String op;
		while ((op = acceptOperator("+", "-")) != null)
			node = binary(node, parseTerm(), op.equals("+") ? m_Add : m_Subtract);
		return node;
	}

	private Node parseTerm() throws ParserException
	{
		Node node = parseUnary();
		String op;
		while ((op = acceptOperator("*", "/")) != null)
			node = binary(node, parseUnary(), op.equals("*") ? m_Multiply : m_Divide);
		return node;
	}

	private Node parseUnary() throws ParserException
	{
		// Unary operators bind tighter than '*' and '/' and may repeat: "-2*3" is (-2)*3, and
		// "--x" is negate(negate(x)).
		String op = acceptOperator("-", "+", "!");
		if (op == null)
			return parsePrimary();
		IFunction func = op.equals("-") ? m_Negate : (op.equals("+") ? m_UnaryAdd : m_Not);
		return new NParamNode(new Node[] { parseUnary() }, func);
	}

	private Node parsePrimary() throws ParserException
	{
		skipSpaces();
		if (m_Pos >= m_Text.length())
			throw new ParserException("Unexpected end of expression", "", m_Expression);
		char c = m_Text.charAt(m_Pos);
		if (c == '(')
		{
			m_Pos++;
			Node node = parseOr();
			expect(')');
			return node;
		}
		// A number may also start with the decimal separator when a digit follows, so ".5" is 0.5
		// with an English locale.
		if (Character.isDigit(c) || (c == m_DecimalSeparator && m_Pos + 1 < m_Text.length()
				&& Character.isDigit(m_Text.charAt(m_Pos + 1))))
			return new BasicNode(parseNumber());
		// Names may start with any Unicode letter here, wider than what checkName allows for
		// created names.
		if (Character.isLetter(c) || c == '_')
			return parseName();
		throw new ParserException("Unexpected character", m_Text.substring(m_Pos), m_Expression);
	}

	private void expect(char c) throws ParserException
	{
		skipSpaces();
		if (m_Pos >= m_Text.length() || m_Text.charAt(m_Pos) != c)
			throw new ParserException("'" + c + "' expected", m_Text.substring(Math.min(m_Pos, m_Text.length())), m_Expression);
		m_Pos++;
	}

	private double parseNumber() throws ParserException
	{
		int start = m_Pos;
		int len = m_Text.length();
		// "0x1F" gives 31. "0x" alone gives an empty digit string, and more than 16 digits
		// overflow a long; both are reported as invalid hexadecimal numbers.
		if (m_Text.startsWith("0x", m_Pos) || m_Text.startsWith("0X", m_Pos))
		{
			m_Pos += 2;
			while (m_Pos < len && Character.digit(m_Text.charAt(m_Pos), 16) >= 0)
				m_Pos++;
			try
			{
				return Long.parseLong(m_Text.substring(start + 2, m_Pos), 16);
			}
			catch (NumberFormatException e)
			{
				throw new ParserException("Invalid hexadecimal number", m_Text.substring(start, m_Pos), m_Expression);
			}
		}
		while (m_Pos < len && Character.isDigit(m_Text.charAt(m_Pos)))
			m_Pos++;
		if (m_Pos < len && m_Text.charAt(m_Pos) == m_DecimalSeparator)
		{
			m_Pos++;
			while (m_Pos < len && Character.isDigit(m_Text.charAt(m_Pos)))
				m_Pos++;
		}
		// The exponent is taken only when digits follow, e.g. "1.5E-3".
		if (m_Pos < len && (m_Text.charAt(m_Pos) == 'e' || m_Text.charAt(m_Pos) == 'E'))
		{
			int exp = m_Pos + 1;
			if (exp < len && (m_Text.charAt(exp) == '+' || m_Text.charAt(exp) == '-'))
				exp++;
			if (exp < len && Character.isDigit(m_Text.charAt(exp)))
			{
				m_Pos = exp;
				while (m_Pos < len && Character.isDigit(m_Text.charAt(m_Pos)))
					m_Pos++;
			}
		}
		// A locale separator such as ',' is turned into '.' for parseDouble, so "1,5" becomes 1.5.
		String number = m_Text.substring(start, m_Pos).replace(m_DecimalSeparator, '.');
		try
		{
			return Double.parseDouble(number);
		}
		catch (NumberFormatException e)
		{
			throw new ParserException("Invalid number", number, m_Expression);
		}
	}

	private Node parseName() throws ParserException
	{
		int start = m_Pos;
		while (m_Pos < m_Text.length() && (Character.isLetterOrDigit(m_Text.charAt(m_Pos)) || m_Text.charAt(m_Pos) == '_'))
			m_Pos++;
		String name = m_Text.substring(start, m_Pos);
		skipSpaces();
		// A name followed by '(', even after spaces as in "sin (x)", is a function call and is
		// looked up only among functions.
		if (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == '(')
		{
			IFunction func = m_Functions.get(name);
			if (func == null)
				throw new ParserException("Unknown function", name, m_Expression);
			m_Pos++;
			List<Node> args = new ArrayList<Node>();
			skipSpaces();
			// "rnd()" gives an empty argument list, checked below against the function's count
			// like any other.
			if (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == ')')
			{
				m_Pos++;
			}
			else
			{
				args.add(parseOr());
				skipSpaces();
				// Each argument is a full expression, so "max(a|b, 2)" is accepted.
				while (m_Pos < m_Text.length() && m_Text.charAt(m_Pos) == m_ArgSeparator)
				{
					m_Pos++;
					args.add(parseOr());
					skipSpaces();
				}
				expect(')');
			}
			int expected = func.getNumberOfParams();
			// A negative count from the function accepts any number of arguments.
			if (expected >= 0 && expected != args.size())
				throw new ParserException("Function " + name + " takes " + expected + " parameter(s)", name, m_Expression);
			return new NParamNode(args.toArray(new Node[args.size()]), func);
		}
		Variable var = m_Variables.get(name);
		// The node holds the Variable object itself, so later value changes are read at evaluation
		// time.
		if (var != null)
			return new VarNode(var);
		if (m_VariableResolver != null)
			return new UnknownVarNode(this, name);
		throw new ParserException("Unknown variable", name, m_Expression);
	}
}
