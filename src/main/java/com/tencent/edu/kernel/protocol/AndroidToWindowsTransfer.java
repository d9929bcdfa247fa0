/*
 * Runs a loopback TCP server that a desktop tool connects to, and trades length-prefixed UTF-8
 * text commands with it. RunSocketServerOnce starts an accept thread that binds a port, takes one
 * client at a time and reads its frames in enterRecvLoop. The first frame must be the hello text;
 * after it the socket is stored in sAcceptSocket, and later frames are split into a command and a
 * parameter and passed to the registered listener. The public init_, insert and send methods build
 * space-separated command strings and queue them on a handler thread, which writes them to
 * sAcceptSocket.
 */
package com.tencent.edu.kernel.protocol;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.InvalidParameterException;

public class AndroidToWindowsTransfer{
	private static final String TAG = "ADDHelperBase";
	public static enum ITEM_COLOR{
		COLOR_NORMAL,
		COLOR_WARRING,
		COLOR_ERROR,
		COLOR_EXTRA,
		COLOR_EXTRA2,
		COLOR_EXTRA3,
	};
	public static enum CONTROL_TYPE{
		TYPE_BUTTON,
		TYPE_CHECKBOX,
	};
	
	/**
	 * Callbacks are invoked from enterRecvLoop on the accept thread, not on the UI thread.
	 */
	public static interface IPCCommandListener{
		void onRecvPCControlCommand(String contorl_id,boolean is_ckecked);
		void onRecvPCCommand(String cmd,String param);
		void onConnectedToPC();
	};
	private static IPCCommandListener mCallBack;

	/**
	 * Decodes a frame as UTF-8 and splits it at the first space, so "set_mode fast on" gives
	 * command "set_mode" and parameter "fast on". Returns false only when no listener is
	 * registered, which makes enterRecvLoop close the connection; a frame with no space is logged
	 * and skipped, but the connection stays open.
	 */
	private static boolean OnRawRecvFromPCBytes(byte[] data)
	{
		String cmd = null;
		try {
			cmd = new String(data,"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if(mCallBack == null)
		{
			Log.e(TAG, "没有callback");
			return false;
		}
		
		int index = cmd.indexOf(' ');
		if(index == -1){
			Log.e(TAG, "未识别的命令");
			return true;
		}
		
		String s_cmd = cmd.substring(0,index);
		String s_param = cmd.substring(index+1,cmd.length());
		onRecvFromPCCommend(s_cmd,s_param);
		return true;
	}
	
	
	/**
	 * Keeps RunSocketServerOnce from starting a second accept thread while one is running.
	 */
	static boolean sAcceptThreadRuning = false;
	
	/**
	 * Counts accept errors and rejected handshakes; once it passes 10, the server socket is closed
	 * and bound again.
	 */
	private static int sAcceptFaileCount = 0;
	

	
	/**
	 * Looper-backed handler on which every outgoing frame is written, so frames from different
	 * callers are written one after another; it is set by RunSocketServerOnce, which must run
	 * before any send.
	 */
	private static Handler subThreadHandler;
	
	/**
	 * Does nothing if the accept thread is already running. Writes go through the given handler,
	 * or through a new HandlerThread named ADD_IO when the handler is null; then the accept thread
	 * starts.
	 */
	public static void RunSocketServerOnce(IPCCommandListener control,Handler handler)
	{
		if(sAcceptThreadRuning)
			return;
		mCallBack = control;
		
		sAcceptThreadRuning = true;
		if(handler == null)
		{
			HandlerThread t = new HandlerThread( "ADD_IO" );
			t.start();
			subThreadHandler = new Handler(t.getLooper());
		}
		else{
			subThreadHandler = handler;
		}
		new Thread(new Runnable(){

			@Override
			public void run() {
				sAcceptThreadRuning = true;
				while(true){
					ServerSocket s = null;
					
					try {
						// Binds to the loopback address only, so only local connections arrive; if
						// the first port cannot be bound the second is tried, and if both fail the
						// thread ends.
						s = new ServerSocket(9966, 50, InetAddress.getLoopbackAddress());
					} catch (IOException e) {

					}
					
					if(s == null){
						try {
							s = new ServerSocket(10066, 50, InetAddress.getLoopbackAddress());
						} catch (IOException e) {
						}
					}
					
					if(s == null){
						Log.d(TAG,"Listening PortFaile! abord! " + sAcceptFaileCount);
						sAcceptThreadRuning = false;
						return;
					}
					
					// Serves one client at a time: enterRecvLoop blocks this thread until the
					// connection ends, and only then is the next client accepted.
					while(true)
					{
						try {
							if(s.isClosed())
								break;
							
							if(sAcceptFaileCount > 10)
							{
								s.close();
								Log.d(TAG,"sAcceptFaileCount over max count stop server!");
								break;
							}
							
							Log.d(TAG,"Listening From PC");
							Socket socket = s.accept();
							
							Log.d(TAG,"Accepting From PC");
							if(socket == null)
							{
								Log.e(TAG,"Accepting return null!");
								continue;
							}
							
							// Closes a socket still recorded from an earlier connection before
							// handling the new one.
							if(sAcceptSocket!=null)
							{
								sAcceptSocket.close();
								Log.d(TAG,"Accept New , close old socket");
							}
							
							enterRecvLoop(socket);
						} catch (Throwable e) {
							e.printStackTrace();
							// Exceptions from accept or from the receive loop count toward the
							// failure limit.
							sAcceptFaileCount++;
						}
					}
					
					// Reached once the server socket is closed; the counter is reset and the outer
					// loop binds a new server socket.
					sAcceptThreadRuning = false;
					sAcceptFaileCount = 0;
					Log.e(TAG,"Server Stoped! ReOpen!");
				}
				
			}
			
		}).start();
	}
	
	/**
	 * Socket of the connection that passed the handshake; it is null when no PC is connected,
	 * which isConnectedTOPC reports and which makes queued sends drop quietly.
	 */
	static Socket sAcceptSocket;
	
	/**
	 * Queues the bytes to be written as one frame on subThreadHandler. Empty arrays are dropped,
	 * and if no connection exists when the task runs, the frame is discarded.
	 */
	private static void SendRawBytesToPC(final byte[] data)
	{
		if(data.length == 0)
			return;
		
		subThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				OutputStream out = null;
				try {
					Socket socket = sAcceptSocket;
					if(socket == null)
						return;
					out = socket.getOutputStream();
					if(out == null)
						return;
				} catch (IOException e) {
					return;
				}
				try {
					// 4-byte little-endian length prefix followed by the payload
					byte[] packdata = new byte[data.length+4];
					// For example, a 300-byte payload (0x12C) gives the prefix bytes 0x2C, 0x01,
					// 0x00, 0x00.
					int changd = data.length;
					packdata[0] = (byte)(changd & 0x000000ff);
					packdata[1] = (byte)((changd &     0x0000ff00) >> 8);
					packdata[2] = (byte)((changd &     0x00ff0000) >> 16);
					packdata[3] = (byte)((changd &     0xff000000) >> 24);
					// The payload is copied in from index 4, just after the prefix.
					int index = 3;
					for(byte bd : data)
					{
						index ++;
						packdata[index] = bd;
					}
					out.write(packdata);
					out.flush();
				} catch (IOException e) {
					Log.e(TAG,"send_error");
					e.printStackTrace();
				}
			}
		});
	}
	
	private static void SendRawStringToPC(String data)
	{
		try {
			SendRawBytesToPC(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads frames until the socket closes; each frame is a 4-byte little-endian length followed
	 * by that many bytes. Any IOException closes the socket, clears sAcceptSocket and is rethrown
	 * to the accept loop, where it counts as a failure.
	 */
	private static void enterRecvLoop(Socket socket) throws IOException {
		try {
		InputStream raw_io = socket.getInputStream();
		boolean first_recv = true;
		while(!socket.isClosed())
		{
			byte[] read_buffer = new byte[4];
			int readed = 0;
			// read may return fewer bytes than asked for, so it loops until all four arrive; end
			// of stream stops it early.
			while(readed < 4){
				int n = raw_io.read(read_buffer, readed, 4 - readed);
				if(n == -1)
					break;
				readed += n;
			}
			if(readed != 4){
				Log.e(TAG,"Close Socket for read error");
				socket.close();
				sAcceptSocket = null;
				break;
			}
			
			int data_size = 0;
			
			// Rebuilds the length from the highest byte down: the prefix 0x2C, 0x01, 0x00, 0x00
			// gives 300.
			for (int i = 3; i >= 0; i--) {
			  data_size <<= 8;
			  data_size |= (read_buffer[i] & 0xff);
			}
			
			// A length outside 0 to 102400 bytes closes the connection, including a negative one
			// produced by a set top bit.
			if(data_size >= 0 && data_size <= 1024*100)
			{
				byte[] data = new byte[data_size];
				int pos = 0;
				while(pos < data_size)
				{
					int read_cunt = raw_io.read(data,pos,data_size - pos);
					if(read_cunt == -1){
						socket.close();
						sAcceptSocket = null;
						break;
					}
					pos += read_cunt;
				}
				// The stream ended mid-payload, and the socket was already closed above.
				if(pos < data_size)
					break;
				
				// The first frame must start with the hello text; only then is the socket
				// published for sending and onConnectedToPC called. Any other first frame closes
				// the socket and counts as a failure.
				if(first_recv)
				{
					String hello = new String(data,"UTF-8");
					if(hello.indexOf("author hello from android debug helper") == 0)
					{
						sAcceptSocket = socket;
						if(mCallBack!=null)
						{
							mCallBack.onConnectedToPC();
						}
						Log.d(TAG,"Accept from trused PC");
						first_recv = false;
					}
					else{
						socket.close();
						Log.d(TAG,"Accept from untrused port,close socket!");
						sAcceptFaileCount++;
						sAcceptSocket = null;
						return;
					}
					continue;
				}
				
				// Exceptions from parsing or from the listener close this connection, and the loop
				// then exits because the socket is closed.
				try{
					if(!OnRawRecvFromPCBytes(data)){
						socket.close();
						sAcceptSocket = null;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					socket.close();
					sAcceptSocket = null;
				}
			}
			else{
				Log.e(TAG,"Close Socket for Package too big! Length:" + data_size);
				socket.close();
				sAcceptSocket = null;
				break;
			}
		}
		} catch (IOException e) {
			socket.close();
			sAcceptSocket = null;
			throw e;
		}
	}
	
	
	/**
	 * Maps the colour to the integer the PC expects, from 0 for COLOR_NORMAL up to 5 for
	 * COLOR_EXTRA3.
	 */
	private static int getColorIntValue(ITEM_COLOR itemcolor)
	{
		int item_color = 0;
		switch(itemcolor)
		{
		case COLOR_NORMAL:
			item_color = 0;/*normal*/
			break;
		case COLOR_WARRING:
			item_color = 1;
			break;
		case COLOR_ERROR:
			item_color = 2;
			break;
		case COLOR_EXTRA:
			item_color = 3;
			break;
		case COLOR_EXTRA2:
			item_color = 4;
			break;
		case COLOR_EXTRA3:
			item_color = 5;
			break;
		default:
			item_color = 0;
		}
		return item_color;
	}


	/**
	 * Sends "add_control <id> <type> <disabled>". The id must be free of spaces because every
	 * field is separated by one. For example, id "reload" as an enabled button gives "add_control
	 * reload button false"; any other type is sent as "unknow".
	 */
	public static void init_AddControl(String id,CONTROL_TYPE type,boolean is_disable)
	{
		if(id.indexOf(' ') >= 0)
		{
			throw new InvalidParameterException("name不能包含空格！");
		}
		
		String str_type = " unknow";
		if(type == CONTROL_TYPE.TYPE_BUTTON)
			str_type = " button";
		else if(type == CONTROL_TYPE.TYPE_CHECKBOX)
			str_type = " checkbox";
		
		
		String param = "add_control " + id+ str_type + (is_disable?" true":" false");
		SendRawStringToPC(param);
	}
	
	public static void init_AddListCategory(String id,boolean is_show_in_timeline)
	{
		if(id.indexOf(' ') >= 0)
		{
			throw new InvalidParameterException("name不能包含空格！");
		}
		
		// The category flag is 2 when the category shows in the timeline and 1 otherwise.
		String param = "add_list_category " + id+ (is_show_in_timeline?" 2":" 1");
		SendRawStringToPC(param);
	}
	public static void init_SetTitle(String title)
	{
		if(title.indexOf(' ') >= 0)
		{
			throw new InvalidParameterException("title不能包含空格！");
		}
		String param = "set_title " + title;
		SendRawStringToPC(param);
	}
	
	/**
	 * Joins cmd and content with one space and no checks, so content may itself contain spaces.
	 */
	public static void sendCmdTOPC(String cmd,String content)
	{
		String param = cmd + " " + content;
		SendRawStringToPC(param);
	}
	
	public static void insertPBTrafficToList(String category
			,String connectname,String conectTitle,
			ITEM_COLOR item_color,
			boolean isresponse,
			String isok,
			String args,
			byte[] PBDate)
	{
		// A null status becomes "." so that the field is still present.
		if(isok==null)
			isok = ".";
		
		// Title and status must be free of spaces because each is a single field; category,
		// connection name and args are not checked.
		if(conectTitle.indexOf(' ') >= 0||(isok!=null && isok.indexOf(' ') >= 0))
			throw new InvalidParameterException("title不能包含空格！");
		
		int item_color_value = getColorIntValue(item_color);

		// The protobuf bytes go last, Base64-encoded with DEFAULT flags (which insert line
		// breaks), so binary data can travel inside the text command.
		String send = "insert_to_list_and_content_is_pb_bytes " + category + " " + connectname + " "+ conectTitle + " " + item_color_value + " " 
			+ (isresponse?2:1)  + " " + isok + " " + args+ " " + Base64.encodeToString(PBDate,Base64.DEFAULT);
		SendRawStringToPC(send);
	}
	
	/*output_message msg*/
	public static void sendMessageToOutput(String msg)
	{
		String send = "output_message " + msg;
		SendRawStringToPC(send);
	}
	
	public static void insertToList(String category
			,String connectname,String conectTitle,
			ITEM_COLOR item_color,
			boolean isresponse,
			String footer)
	{
		if(conectTitle.indexOf(' ') >= 0)
			throw new InvalidParameterException("title不能包含空格！");
		
		int item_color_value = getColorIntValue(item_color);
		
		
		
		// Fields in order: category, connection name, title, colour 0 to 5, 2 if isresponse and 1
		// otherwise, then the footer.
		String send = "insert_to_list " + category + " " + connectname + " "+ conectTitle + " " + item_color_value + " " 
			+ (isresponse?2:1)  + " " + footer;
		SendRawStringToPC(send);
	}
	
	public static boolean isConnectedTOPC()
	{
		return sAcceptSocket != null;
	}
	
	/**
	 * For "__control_event__", a parameter "btn1 check" splits into the id "btn1" and checked =
	 * true; a parameter that does not split into exactly two parts is passed whole, with checked =
	 * false.
	 */
	private static void onRecvFromPCCommend(String cmd,String param) {
		Log.i(TAG, "recv from pc:" + cmd + "data len:" + param.length());
		if(cmd.equals("__control_event__"))
		{
			String[] ids = param.split(" ");
			if(ids.length == 2)
			{
				mCallBack.onRecvPCControlCommand(ids[0], ids[1].equals("check"));
			}
			else{
				mCallBack.onRecvPCControlCommand(param, false);
			}
			
		}
		else{
			mCallBack.onRecvPCCommand(cmd, param);
		}
	}
}
