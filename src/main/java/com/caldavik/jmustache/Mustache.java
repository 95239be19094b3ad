/*
 * Compiles template text into a flat stack of TemplateValue nodes that Template renders in order.
 * Text outside double braces becomes constant nodes, and a {{name}} tag becomes a variable, a
 * registered function, or, when it reads like name(param), a registered filter.
 * {{#name}}...{{/name}} becomes one node whose children are parsed recursively from the enclosed
 * text. The filter and function registries are static and shared by every compile, so
 * initFiltersList and initFunctionList must run before compile for those names to be recognized.
 */
package com.caldavik.jmustache;

import java.util.Map;
import java.util.Stack;

public class Mustache {

	/**
	 * While either map is null, no tag can resolve to that kind of class and it becomes a plain
	 * TemplateValue instead.
	 */
	private static Map<String, Class<? extends FilterValue>> filters;
	private static Map<String, Class<? extends FunctionValue>> functions;

	private final static char START_TAG = '{';
	private final static char END_TAG = '}';
	/**
	 * Close-tag pattern where "&" is replaced by the section name, so "items" gives "{{/items}}".
	 */
	private final static String FILTER_END_TAG = "{{/&}}";
	private final static char FILTER_START_TAG_CHAR = '#';
	private final static String FILTER_START_PARAM_TAG = "(";
	private final static String FILTER_END_PARAM_TAG = ")";

	/**
	 * Компилирует шаблон из заданного текста.
	 * 
	 * @param appTemplate
	 *            текст шаблона
	 * @return скомпилированный шаблон
	 * @throws MustacheException
	 */
	public static Template compile(String appTemplate) throws MustacheException {
		Stack<TemplateValue> mainStack = new Stack<TemplateValue>();
		parse(appTemplate, mainStack);
		return new Template(mainStack);
	}

	/**
	 * Создание мустач-значения из накопленного буфера и добавление его в
	 * стек. Буфер очищается.
	 * 
	 * @param to
	 *            накопленный текст
	 * @param stack
	 *            стек значений
	 * @param constant
	 *            значение является константным текстом
	 * @return созданное значение или null, если буфер пуст
	 * @throws MustacheException
	 */
	private static TemplateValue createValue(StringBuffer to,
			Stack<TemplateValue> stack, boolean constant)
			throws MustacheException {
		// Functions are checked first against the whole trimmed name, so a function key wins even
		// over text that looks like name(param).
		TemplateValue value = null;
		if (to.length() > 0) {
			String name = to.toString();
			if (!constant)
				name = name.trim();
			if (functions != null && functions.containsKey(name)) {
				try {
					value = functions.get(name).newInstance();
				} catch (Exception ex) {
					throw new MustacheException("Cannot find function for "
							+ name, ex);
				}
			} else if (name.contains(FILTER_START_PARAM_TAG)
					&& name.contains(FILTER_END_PARAM_TAG)) {
				// Example: "count(items)" gives filter name "count" and parameter "items", and the
				// node is named "count"; an unregistered filter name keeps its full text on a
				// plain node.
				if (filters != null && filters.containsKey(getFilterName(name))) {
					try {
						value = filters.get(getFilterName(name)).newInstance();
						value.parameter = getFilterParam(name);
						name = getFilterName(name);

					} catch (Exception ex) {
						throw new MustacheException(
								"Cannot find filter for " + name, ex);
					}
				} else {
					value = new TemplateValue();
				}
			} else {
				value = new TemplateValue();
			}
			value.name = name;
			// Constant nodes keep their text untrimmed in constant, which getValue returns without
			// consulting the context.
			if (constant)
				value.constant = value.name;
			// Clearing the buffer is what lets parse reuse it for the next token.
			to.delete(0, to.length());
			stack.add(value);
		}
		return value;
	}

	/**
	 * Text before the first "("; callers use it only after checking the name contains one, since
	 * indexOf's -1 would make substring throw.
	 */
	private static String getFilterName(String filterFull) {
		return filterFull.substring(0,
				filterFull.indexOf(FILTER_START_PARAM_TAG));
	}

	/**
	 * Text between the first "(" and the first ")", so "f(a)" gives "a".
	 */
	private static String getFilterParam(String filterFull) {
		return filterFull.substring(
				filterFull.indexOf(FILTER_START_PARAM_TAG) + 1,
				filterFull.indexOf(FILTER_END_PARAM_TAG));
	}

	/** Передаем фильтры пользователями */
	public static void initFiltersList(
			Map<String, Class<? extends FilterValue>> someFiters) {
		filters = someFiters;
	}

	/** Передаем функции пользователями */
	public static void initFunctionList(
			Map<String, Class<? extends FunctionValue>> someFuntions) {
		functions = someFuntions;
	}

	/**
	 * Сам парсер. Составляем шаблоны
	 * 
	 * @param toParse
	 *            текст шаблона
	 * @param mainStack
	 *            стек значений
	 * @throws MustacheException
	 */
	private static void parse(String toParse, Stack<TemplateValue> mainStack)
			throws MustacheException {
		char[] chars = toParse.toCharArray();
		StringBuffer buffer = new StringBuffer();
		// Each index marks the first brace of a pending "}}" or "{{", with -1 meaning none; while
		// the start index is set the parser is inside a tag and further "{" characters are
		// dropped, which is how the second brace of "{{" is skipped.
		int standartEndTagFirstInd = -1;
		int standartStartTagFirstInd = -1;
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (c == START_TAG) {
				if (standartStartTagFirstInd == -1) {
					if (i < chars.length - 1 && chars[i + 1] == START_TAG) {
						// Text gathered so far is flushed as a constant before the tag begins.
						createValue(buffer, mainStack, true);
						standartEndTagFirstInd = -1;
						standartStartTagFirstInd = i;
					} else {
						// A lone "{" is literal text.
						buffer.append(c);
						standartEndTagFirstInd = -1;
					}
				}
			} else if (c == END_TAG) {
				if (standartEndTagFirstInd == -1) {
					if (i < chars.length - 1 && chars[i + 1] == END_TAG) {
						// The first brace of "}}" is only marked; the second one triggers node
						// creation.
						standartEndTagFirstInd = i;
					} else {
						buffer.append(c);
					}
				} else {
					// A tag whose content starts with '#' opens a section.
					boolean filterStart = buffer.length() > 0
							&& FILTER_START_TAG_CHAR == buffer.charAt(0);
					if (filterStart) {
						buffer.deleteCharAt(0);
						String out = FILTER_END_TAG.replace("&",
								buffer.toString());
						// The search starts at i, and the text between the tags becomes the
						// section body, parsed into its own stack; without a close tag indexOf
						// gives -1 and substring throws StringIndexOutOfBoundsException.
						int closeFilterInd = toParse.indexOf(out, i);
						String sub = toParse.substring(i + 1, closeFilterInd);
						Stack<TemplateValue> childsStack = new Stack<TemplateValue>();
						parse(sub, childsStack);
						// The node is created after the recursive parse, from the buffer still
						// holding the section name with the '#' removed.
						TemplateValue tv = createValue(buffer, mainStack, false);
						tv.subValues = childsStack;
						tv.originalChild = sub;
						// continue right after the closing tag
						i = out.length() + closeFilterInd - 1;
						// Example: a 10-character "{{/items}}" at index 20 sets i to 29 above, so
						// the loop's i++ resumes at 30, just past the tag.
						standartEndTagFirstInd = -1;
						standartStartTagFirstInd = -1;
					} else {
						createValue(buffer, mainStack, false);
						standartEndTagFirstInd = -1;
						standartStartTagFirstInd = -1;
					}
				}
			} else {
				buffer.append(c);
			}
		}
		// Trailing text becomes a final constant node; an unclosed "{{name" is also emitted here
		// as the literal "name", without its braces.
		createValue(buffer, mainStack, true);
	}

}
