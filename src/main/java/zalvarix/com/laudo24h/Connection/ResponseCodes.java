/*
 * Maps the integer status codes exchanged with the web services to named constants that each carry
 * a readable message.
 */
package zalvarix.com.laudo24h.Connection;

public enum ResponseCodes
{
	// Connection and server-related
	ERROR(-1, "Error"),
	SUCCESS(0, "Success"),
	FAILURE(1, "Failure"),
	INVALID_PARAMETER_REQUEST(2, "Invalid parameter request"),
	SERVICE_UNAVAILABLE(3, "Service unavailable"),
	ACCESS_DENIED(4, "Access denied"),
	DATA_NOT_FOUND(5, "Data not found"),
	NO_DATA(6, "No Data"),
	
	// Application-related
	PASSWORD_IS_REQUIRED(7, "The password is required");
	
	private String name;
	private int code;
	
	ResponseCodes(int code, String name)
	{
		this.code = code;
		this.name = name;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Looks a constant up by its numeric code with a linear scan, unlike the generated
	 * valueOf(String). For example, 5 gives DATA_NOT_FOUND, while an unknown code such as 42 falls
	 * back to ERROR, the same constant that code -1 returns.
	 */
	public static ResponseCodes valueOf(int code)
	{
		ResponseCodes result = ERROR;
	 
		for (ResponseCodes response : ResponseCodes.values())
		{
			if (response.getCode() == code)
			{
				result = response;
				break;
			}
		}
	 
		return result;
	}
}
