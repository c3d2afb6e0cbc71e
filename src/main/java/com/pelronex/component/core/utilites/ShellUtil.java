package com.pelronex.component.core.utilites;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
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
		try{
			new Thread(){
				public void run(){
					try {
						File f=new File(dirName);
						if(f.isDirectory() && f.exists()){
							Process child =Runtime.getRuntime().exec(command,null,f);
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
		try{
			new Thread(){
				public void run(){
					try {
						File f=new File(dirName);
						if(f.isDirectory() && f.exists()){
							Process child =Runtime.getRuntime().exec(command,null,f);
							BufferedInputStream in = new BufferedInputStream(child.getInputStream());//接收输入流
							
							BufferedReader stdInput = new BufferedReader(new InputStreamReader(in));//将输入流转换成可以按行读取的输入流
							
							String line = null;
							while((line=stdInput.readLine()) != null && line.length() != 0){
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
							Process child =Runtime.getRuntime().exec(command,null,f);
							BufferedInputStream in = new BufferedInputStream(child.getInputStream());//接收输入流
							BufferedInputStream errIn = new BufferedInputStream(child.getErrorStream());//Shell错误消息流
							BufferedReader stdInput = new BufferedReader(new InputStreamReader(in));//将输入流转换成可以按行读取的输入流
							BufferedReader stdError = new BufferedReader(new InputStreamReader(errIn));
							String line = null;
							while((line=stdInput.readLine()) != null && line.length() != 0){
								results.add(line);
							}
							
							while((line=stdError.readLine()) != null && line.length() != 0){
								err.add(line);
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
	 * 执行外部命令
	 * @param command 命令串
	 * @param results 日志记录
	 * @return 是否执行成功
	 */
	public static boolean exec(final String[] command,
			final List<String> results){
		try{
			Process child =Runtime.getRuntime().exec(command);
			BufferedInputStream in = new BufferedInputStream(child.getInputStream());//接收输入流
			
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(in));//将输入流转换成可以按行读取的输入流
			
			String line = null;
			while((line=stdInput.readLine()) != null && line.length() != 0){
				results.add(line);
			}
			child.destroy();
			return true;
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
