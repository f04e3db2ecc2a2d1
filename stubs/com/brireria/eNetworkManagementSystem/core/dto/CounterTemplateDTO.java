/*
 * Stand-in for the host's counter template; the module offers none.
 */
package com.brireria.eNetworkManagementSystem.core.dto;

public class CounterTemplateDTO {
}
