/*
 * Finds work-study students whose leave date has passed but who are still marked on duty, and has
 * the service change their state.
 */
package com.drarara.stuwork.support.schedule;

import com.drarara.stuwork.support.service.IWorkstudyStudentService;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduleTask {
	
	/**
	 * Field injection completes before the PostConstruct call, so the startup run can use the
	 * service.
	 */
	@Autowired
	private IWorkstudyStudentService workstudyStudentService;
	
	private static final Logger log = LoggerFactory.getLogger(ScheduleTask.class);
	
	// Runs once at startup and then daily at 00:30
	@Scheduled(cron = "0 30 0 * * ?")
	@PostConstruct
	public void workstudyStudentStateScheduler() {
		log.info("***   开始执行在岗学生到离岗期自动离岗定时任务   ***");
		// The update is skipped when the count is zero.
		if(workstudyStudentService.countOverLeaveTimeStudentList() > 0) {
			log.info("###   系统中存在到了离岗期状态仍是在岗状态的学生   ###");
			workstudyStudentService.modifyWorkstudyStudentStateScheduler();
		}
		log.info("***   结束执行在岗学生到离岗期自动离岗定时任务 ***");
	}
}
