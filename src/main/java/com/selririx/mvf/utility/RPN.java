package com.selririx.mvf.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class RPN {

	// Associativity constants for operators
	private static final int LEFT_ASSOC = 0;
	private static final int RIGHT_ASSOC = 1;

	// Supported operators
	private static final Map<String, int[]> OPERATORS = new HashMap<String, int[]>();
	static {

		// Map<"token", []{precendence, associativity}>
		OPERATORS.put("+", new int[] { 0, LEFT_ASSOC });
		OPERATORS.put("-", new int[] { 0, LEFT_ASSOC });
		OPERATORS.put("*", new int[] { 1, LEFT_ASSOC });
		OPERATORS.put("/", new int[] { 1, LEFT_ASSOC });
	}

	// Test if token is an operator
	private static boolean isOperator(String token) {
		return OPERATORS.containsKey(token);
	}

	// Test associativity of operator token
	private static boolean isAssociative(String token, int type) {
		if (!isOperator(token)) {
			throw new IllegalArgumentException("Invalid token: " + token);
		}

		if (OPERATORS.get(token)[1] == type) {
			return true;
		}
		return false;
	}

	// Compare precedence of operators.
	private static final int cmpPrecedence(String token1, String token2) {
		if (!isOperator(token1) || !isOperator(token2)) {
			throw new IllegalArgumentException("Invalied tokens: " + token1 + " " + token2);
		}
		return OPERATORS.get(token1)[0] - OPERATORS.get(token2)[0];
	}

	// Transform an infix expression to RPN
	public static String[] infixToRPN(String[] inputTokens) {
		ArrayList<String> out = new ArrayList<String>();
		Stack<String> stack = new Stack<String>();
		// For all the input tokens read the next token
		for (String token : inputTokens) {
			if (isOperator(token)) {
				// If token is an operator (x)
				while (!stack.empty() && isOperator(stack.peek())) {
					// Equal precedence pops for left-associative operators. This keeps "8 - 3 - 2"
					// as "8 3 - 2 -", which is 3 and not 7.
					if ((isAssociative(token, LEFT_ASSOC) && cmpPrecedence(token, stack.peek()) <= 0)
							|| (isAssociative(token, RIGHT_ASSOC) && cmpPrecedence(token, stack.peek()) < 0)) {
						out.add(stack.pop());
						continue;
					}
					break;
				}
				// Push the new operator on the stack
				stack.push(token);
			} else if (token.equals("(")) {
				stack.push(token);
			} else if (token.equals(")")) {
				while (!stack.empty() && !stack.peek().equals("(")) {
					out.add(stack.pop());
				}
				// Discards the matching "(". A ")" with no "(" empties the stack, and this pop
				// throws EmptyStackException.
				stack.pop();
			} else {
				// Any token that is not an operator or a parenthesis is passed through as an
				// operand.
				out.add(token);
			}
		}
		// Leftover operators are emitted with the highest precedence first, in stack order.
		while (!stack.empty()) {
			out.add(stack.pop());
		}
		return out.toArray(new String[out.size()]);
	}
}
