/*
 * Lexes one operator at the current position, trying a two-character operator before a single one,
 * and pushes the matching OperatorToken onto the head of the token deque. Characters that are not
 * operator characters go to the next parser in the chain. The returned value is the position just
 * past what was consumed.
 */
package com.bytedance.adsdk.expression.parser;

import com.bytedance.adsdk.expression.engine.calc.CharTypes;
import com.bytedance.adsdk.expression.engine.parser.ParserChain;
import com.bytedance.adsdk.expression.engine.symbol.OperatorRegistry;
import com.bytedance.adsdk.expression.engine.token.Token;
import com.bytedance.adsdk.expression.engine.token.impl.OperatorToken;

import java.util.Deque;

/**
 * 操作符号词法分析器
 */
public class OperatorSymbolParser extends BaseParser {

    @Override
    public int parse(String source, int pos, Deque<Token> tokens, ParserChain chain) {
        if (!CharTypes.isOperatorChar(charAt(pos, source))) {
            // 交给下一个分析器
            return chain.parse(source, pos, tokens);
        } else {
            // Both reads advance pos, so pos now sits two past the operator's first character.
            char key = charAt(pos++, source);
            char nextKey = charAt(pos++, source);
            String tagName = new String(new char[]{key, nextKey});
            // If the registry holds both ">=" and ">", the two-character form wins here and the
            // method returns the start position plus two.
            if (OperatorRegistry.find(tagName) != null) {
                // 匹配两个字符的标签
                tokens.push(new OperatorToken(OperatorRegistry.find(tagName)));
            } else {
                // pos - 2 points back at the operator's first character, which is looked up alone.
                tagName = String.valueOf(charAt(pos - 2, source));
                if (OperatorRegistry.find(tagName) != null) {
                    tokens.push(new OperatorToken(OperatorRegistry.find(tagName)));
                } else {
                    // The message includes the source text that precedes the unrecognized
                    // operator.
                    throw new IllegalArgumentException("Unrecognized:" + tagName + "examine:" + source.substring(0, pos - 2));
                }
                // Steps back over the unused second character, so a single-character match returns
                // the start position plus one.
                pos--;
            }
        }

        return pos;
    }
}
