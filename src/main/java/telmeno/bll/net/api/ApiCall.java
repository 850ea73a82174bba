/*
 * Contract for sending a NetBaseBean to a server, returning text.
 */
package telmeno.bll.net.api;

import telmeno.dal.NetBaseBean;

public interface ApiCall {
  /**
   * 请求服务端
   */
  String request(int server, int net, NetBaseBean param);
}
