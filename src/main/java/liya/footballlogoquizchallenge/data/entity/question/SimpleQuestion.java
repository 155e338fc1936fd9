/*
 * Question subtype with no behavior beyond the base Question.
 */
package liya.footballlogoquizchallenge.data.entity.question;

public class SimpleQuestion extends Question {
}
