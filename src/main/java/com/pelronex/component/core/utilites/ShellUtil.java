/*
 * Runs external commands given as an argument array, either on a background thread with a working
 * directory or synchronously on the calling thread. The background variants return true as soon as
 * the worker thread has started; the directory check, the process run and any failure happen later
 * on that thread and are only printed to standard error. Each variant drains the child's standard
 * output, and the collecting ones append its lines to the caller's list from whichever thread
 * reads them. Only the synchronous variant reports the command's exit code, as true for zero.
 */
package com.pelronex.component.core.utilites;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 执行系统Shell命令工具类
 * 
 */
public class ShellUtil{
	
	
	/**
	 * 异步执行外部命令
	 * @param command 命令串
	 * @param dirName 命令工能目录
	 * @return 是否启动成功
	 */
	public static boolean exec(final String[] command,final String dirName){
		// The returned true only means the thread was started; a missing directory or failed
		// command never shows in the return value.
		try{
			new Thread(){
				public void run(){
					try {
						File f=new File(dirName);
						// Only an existing directory passes; otherwise the message ending in
						// dirName is printed, then thrown, and the catch at the end of run prints
						// it again.
						if(f.isDirectory() && f.exists()){
							// Standard error is inherited from this JVM, so only standard output
							// needs draining here.
							Process child =new ProcessBuilder(command).directory(f).redirectError(ProcessBuilder.Redirect.INHERIT).start();
							InputStream in = child.getInputStream();
							while(in.read() != -1){
								//读空输出流，以免管道写满后命令阻塞
							}
							// The exit code from waitFor is discarded; this variant cannot tell
							// success from failure.
							child.waitFor();
						}else{
							System.err.println("\ufffd\u2cbf\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0435\ufffd\ufffd\u013c\ufffd\ufffd\u0436\ufffd\ufffd\uda8b\udef4\ufffd\ufffd\ufffd:"+dirName);
							throw new RuntimeException("\ufffd\u2cbf\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0435\ufffd\ufffd\u013c\ufffd\ufffd\u0436\ufffd\ufffd\uda8b\udef4\ufffd\ufffd\ufffd:"+dirName);
						}
						
					} catch (Throwable e) {
						System.err.println(e);
					}
				}
			}.start();
		}catch(Exception ex){
			System.err.println(ex);
			return false;
		}
		
		return true;
	}
	
	/**
	 * 异步执行外部命令
	 * @param command 命令串
	 * @param dirName 命令工能目录
	 * @param results 命令执行成功后输出日志
	 * @return 是否启动成功
	 */
	public static boolean exec(final String[] command,final String dirName,final List<String> results){
		// results is filled by the worker thread after this method returns, so reading it right
		// after the call may show none or only some of the output.
		try{
			new Thread(){
				public void run(){
					try {
						File f=new File(dirName);
						if(f.isDirectory() && f.exists()){
							Process child =new ProcessBuilder(command).directory(f).redirectError(ProcessBuilder.Redirect.INHERIT).start();
							BufferedInputStream in = new BufferedInputStream(child.getInputStream());//接收输入流
							
							// InputStreamReader decodes the command's output with the platform
							// default charset.
							BufferedReader stdInput = new BufferedReader(new InputStreamReader(in));//将输入流转换成可以按行读取的输入流
							
							String line = null;
							while((line=stdInput.readLine()) != null){
								results.add(line);
							}

							child.waitFor();
						}else{
							System.err.println("\ufffd\u2cbf\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0435\ufffd\ufffd\u013c\ufffd\ufffd\u0436\ufffd\ufffd\uda8b\udef4\ufffd\ufffd\ufffd:"+dirName);
							throw new RuntimeException("\ufffd\u2cbf\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0435\ufffd\ufffd\u013c\ufffd\ufffd\u0436\ufffd\ufffd\uda8b\udef4\ufffd\ufffd\ufffd:"+dirName);
						}
						
					} catch (Throwable e) {
						System.err.println(e);
					}
				}
			}.start();
		}catch(Exception ex){
			System.err.println(ex);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * 异步执行外部命令
	 * @param command 命令串
	 * @param dirName 命令工能目录
	 * @param results 命令执行成功后输出日志
	 * @param err 命令执行失败后输出的错误日志
	 * @return 是否启动成功
	 */
	public static boolean exec(final String[] command,
			final String dirName,
			final List<String> results,
			final List<String> err){
		try{
			new Thread(){
				public void run(){
					try {
						File f=new File(dirName);
						if(f.isDirectory() && f.exists()){
							// Unlike the ProcessBuilder variants, standard error is not inherited
							// here but captured through getErrorStream, so it must be read
							// alongside standard output.
							Process child =Runtime.getRuntime().exec(command,null,f);
							BufferedInputStream in = new BufferedInputStream(child.getInputStream());//接收输入流
							BufferedInputStream errIn = new BufferedInputStream(child.getErrorStream());//Shell错误消息流
							BufferedReader stdInput = new BufferedReader(new InputStreamReader(in));//将输入流转换成可以按行读取的输入流
							final BufferedReader stdError = new BufferedReader(new InputStreamReader(errIn));
							Thread errReader = new Thread(){//另起线程读取错误消息，以免错误流写满后命令阻塞
								public void run(){
									try {
										String line = null;
										while((line=stdError.readLine()) != null){
											// err and results are appended from two different
											// threads at the same time.
											err.add(line);
										}
									} catch (IOException e) {
										System.err.println(e);
									}
								}
							};
							errReader.start();
							String line = null;
							while((line=stdInput.readLine()) != null){
								results.add(line);
							}
							
							// Joining the error reader before waitFor means err holds every
							// standard error line by the time the worker thread ends.
							errReader.join();
							child.waitFor();
						}else{
							System.err.println("\ufffd\u2cbf\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0435\ufffd\ufffd\u013c\ufffd\ufffd\u0436\ufffd\ufffd\uda8b\udef4\ufffd\ufffd\ufffd:"+dirName);
							throw new RuntimeException("\ufffd\u2cbf\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\u0435\ufffd\ufffd\u013c\ufffd\ufffd\u0436\ufffd\ufffd\uda8b\udef4\ufffd\ufffd\ufffd:"+dirName);
						}
						
					} catch (Throwable e) {
						System.err.println(e);
					}
				}
			}.start();
		}catch(Exception ex){
			System.err.println(ex);
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * 执行外部命令
	 * @param command 命令串
	 * @param results 日志记录
	 * @return 是否执行成功
	 */
	public static boolean exec(final String[] command,
			final List<String> results){
		// Runs on the calling thread and blocks until the command has closed its output and
		// exited.
		try{
			Process child =new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			BufferedInputStream in = new BufferedInputStream(child.getInputStream());//接收输入流
			
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(in));//将输入流转换成可以按行读取的输入流
			
			String line = null;
			while((line=stdInput.readLine()) != null){
				results.add(line);
			}
			// Only exit code 0 counts as success; a start failure, read error or interruption is
			// printed and reported as false.
			int exitValue = child.waitFor();
			child.destroy();
			return exitValue == 0;
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
}
