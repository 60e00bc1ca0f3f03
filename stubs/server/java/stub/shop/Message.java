/*
 * A message to one user (system notice, order news); is_read "1" once read.
 */
package stub.shop;

public class Message {

    public String id;
    public String title;
    public String content;
    public String create_time;
    public String is_read = "0";
}
