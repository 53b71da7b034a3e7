/*
 * Turns a query string into a list of Token objects for a TokenProcessor to walk. The query is
 * first split into pieces, and each piece is matched against the regular expressions below. A
 * piece becomes an attribute, an index, a condition or a combined token. An attribute piece may
 * take in the piece after it when that piece is a condition, so one token carries both.
 * getCondition and getIndex parse the inner parts and throw IllegalArgumentException on text they
 * cannot read.
 */
package jeus.server.config.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jeus.server.config.Utils;
import jeus.util.message.JeusMessageBundles;
import jeus.util.message.JeusMessage_CFG;

public class QueryParser {

    /**
     * A bare word such as servers; matches() is used throughout, so each pattern must cover the
     * whole piece.
     */
    private static final Pattern attributePattern = Pattern.compile("(\\w+)");

    private static final Pattern conditionPattern = Pattern.compile("\\{\\?(.+)\\}"); // <== {? condition }

    /**
     * Group 1 is the condition text and group 2 the bracketed index, e.g. {?name==s1}[0] gives
     * name==s1 and [0].
     */
    private static final Pattern conditionIndexPattern = Pattern.compile("\\{\\?(.+)\\}(\\[\\d+\\])"); // <== {? condition }[ index ]

    /**
     * Group 2 is an optional opening quote, and the backreference \2 demands the same character at
     * the end, so group 3 is the value without quotes: name == "s1" gives id name and value s1,
     * and name==s1 gives the same.
     */
    private static final Pattern operationPattern = Pattern.compile("(\\w+)\\s*==\\s*([\"|']?)(.+)\\2");

    private static final Pattern listIndexPattern = Pattern.compile("\\[(\\d+)\\]"); // <== [ integer ]

    /**
     * Matches e.g. servers[2], with group 1 servers and group 2 [2].
     */
    private static final Pattern listIndexWithParentPattern = Pattern.compile("(\\w+)(\\[\\d+\\])"); // <== parent [ integer ]

    /**
     * Null or textless queries give an empty array, so parse returns an empty list.
     */
    static String[] split(String query) {
        if (Utils.hasText(query)) {
            return Utils.split(query);
        } else {
            return new String[0];
        }
    }

    public static List<Token> parse(String query) {
        List<Token> tokens = new ArrayList<Token>();

        List<String> splits = Arrays.asList(split(query));

        if (splits.size() == 0) {
            return tokens;
        }

        // A ListIterator is used so the attribute branch can read one piece ahead and step back.
        ListIterator<String> iterator = splits.listIterator();
        while (iterator.hasNext()) {
            String split = iterator.next();
            Matcher attributeMatcher = attributePattern.matcher(split);
            Matcher listIndexWithParentMatcher = listIndexWithParentPattern.matcher(split);
            Matcher listIndexMatcher = listIndexPattern.matcher(split);
            Matcher conditionMatcher = conditionPattern.matcher(split);
            Matcher conditionIndexMatcher = conditionIndexPattern.matcher(split);

            if (attributeMatcher.matches()) {
                // <== attribute
                Attribute attribute = new Attribute(split);
                // Look ahead: a condition right after an attribute is folded into one token that
                // filters that attribute's value.
                if (iterator.hasNext()) {
                    String nextSplit = iterator.next();
                    conditionMatcher = conditionPattern.matcher(nextSplit);
                    conditionIndexMatcher = conditionIndexPattern.matcher(nextSplit);
                    if (conditionMatcher.matches()) {
                        // <== {? id == value}
                        String operation = conditionMatcher.group(1);
                        Condition condition = getCondition(operation);
                        tokens.add(new ConditionAttribute(attribute, condition));
                    } else if (conditionIndexMatcher.matches()) {
                        // <== {? id == value }[index]
                        String operation = conditionIndexMatcher.group(1);
                        Condition condition = getCondition(operation);
                        String bracketedIndex = conditionIndexMatcher.group(2);
                        Index index = getIndex(bracketedIndex);
                        tokens.add(new IndexedConditionAttribute(attribute, condition, index));
                    } else {
                        // <== other castings ( cannot process )
                        tokens.add(attribute);
                        // previous() returns the piece just read, so the next loop pass handles it
                        // as its own token.
                        iterator.previous(); // unread next
                    }
                } else {
                    // <== ... end attribute
                    tokens.add(attribute);
                }
            } else if (listIndexWithParentMatcher.matches()) {
                // <== parent[index]
                String attr = listIndexWithParentMatcher.group(1);
                String idx = listIndexWithParentMatcher.group(2);
                // The bracketed part still carries its brackets and is parsed by getIndex.
                Attribute attribute = new Attribute(attr);
                Index index = getIndex(idx);
                tokens.add(new IndexedAttribute(attribute, index));
            } else if (listIndexMatcher.matches()) {
                // <== [index]
                String index = listIndexMatcher.group(1);
                // Index keeps the digits as a string; ReaderProcessor parses them as a position or
                // uses them as a map key.
                tokens.add(new Index(index));
            } else if (conditionMatcher.matches()) {
                // <== {? id == value}
                String operation = conditionMatcher.group(1);
                Condition condition = getCondition(operation);
                tokens.add(condition);
            } else if (conditionIndexMatcher.matches()) {
                // <== {? id == value }[index]
                String operation = conditionIndexMatcher.group(1);
                String idx = conditionIndexMatcher.group(2);
                Condition condition = getCondition(operation);
                Index index = getIndex(idx);
                tokens.add(new IndexedCondition(condition, index));
            } else {
                // A piece that matches none of the forms, such as a-b whose hyphen no pattern
                // accepts, stops the whole parse.
                throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._312) +
                        split);
            }
        }
        return tokens;
    }

    static Condition getCondition(String operation) {
        // Trimmed so spaces inside the braces, as in {? id == v }, do not break the match.
        operation = operation.trim();
        Matcher operationMatcher = operationPattern.matcher(operation);
        if (operationMatcher.matches()) {
            String id = operationMatcher.group(1);
            String value = operationMatcher.group(3);
            return new Condition(id, value);
        } else {
            throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._313) + operation);
        }
    }

    /**
     * Expects the brackets: [3] gives Index("3"), and text without them throws.
     */
    static Index getIndex(String index) {
        Matcher listIndexMatcher = listIndexPattern.matcher(index);
        if (listIndexMatcher.matches()) {
            return new Index(listIndexMatcher.group(1));
        } else {
            throw new IllegalArgumentException(JeusMessageBundles.getMessage(JeusMessage_CFG._314) + index);
        }
    }
}
