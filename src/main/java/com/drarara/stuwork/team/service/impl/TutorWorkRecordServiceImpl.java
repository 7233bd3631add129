/*
 * Prepares search filters and runs the two work-record queries through the mapper. The paged list
 * query wraps each non-blank text filter in SQL LIKE wildcards, changing the caller's vo in place.
 * The statistics query regroups the mapper's flat rows into one map per daily-hours group, holding
 * the group total and one count per weekly-hours value.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorWorkRecord;
import com.drarara.stuwork.team.mapper.TutorWorkRecordMapper;
import com.drarara.stuwork.team.service.ITutorWorkRecordService;
import com.drarara.stuwork.team.vo.TutorWorkRecordVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 辅导员工作量记录 服务实现类
 *
 */
@Service
public class TutorWorkRecordServiceImpl extends BasicServiceImpl<TutorWorkRecordMapper, TutorWorkRecord> implements ITutorWorkRecordService {

	@Override
	public IPage<TutorWorkRecordVO> queryWorkRecordList(IPage<TutorWorkRecordVO> page, TutorWorkRecordVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())) {
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getMostTimeContentDaily())) {
			vo.setMostTimeContentDaily("%" + vo.getMostTimeContentDaily() + "%");
		}
		if (StrUtil.isNotBlank(vo.getMoreTimeContentDaily())) {
			vo.setMoreTimeContentDaily("%" + vo.getMoreTimeContentDaily() + "%");
		}
		if (StrUtil.isNotBlank(vo.getMostTimeContentAbove())) {
			vo.setMostTimeContentAbove("%" + vo.getMostTimeContentAbove() + "%");
		}
		if (StrUtil.isNotBlank(vo.getMoreTimeContentAbove())) {
			vo.setMoreTimeContentAbove("%" + vo.getMoreTimeContentAbove() + "%");
		}
		List<TutorWorkRecordVO> tutorWorkRecordVOList = baseMapper.queryWorkRecordList(page, vo);
		return page.setRecords(tutorWorkRecordVOList);
	}
	@Override
	public List<Map> staticWorkRecord(TutorWorkRecordVO vo){
		if (StrUtil.isNotBlank(vo.getTeacherName())) {
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		List<Map> list =baseMapper.staticWorkRecord(vo);
		// Rows with no AV_WEEK_WORK_HOUR_DAILY_NAME are grouped together under the string "null",
		// because null + "" gives "null".
		Map<String, List<Map>>   summedMap = list.stream()
		.collect(Collectors.groupingBy(m -> m.get("AV_WEEK_WORK_HOUR_DAILY_NAME")+""));
		List<Map>  resultList=new ArrayList<>();
		// The groups come from a HashMap, so the order of the result maps is not defined.
		for(String str:summedMap.keySet()){
			Map<String,String> resultMap=new HashMap<>();
			List<Map> list1=summedMap.get(str);
			resultMap.put("AV_WEEK_WORK_HOUR_DAILY_ID",str);
			// A row without a NUM key counts as 0. For example, rows with NUM 3 and 5 give the
			// total "8".
			resultMap.put("NUM",list1.stream().mapToInt(m->Integer.parseInt(m.getOrDefault("NUM",0)+"")).sum()+"");
			for(int i=0;i<list1.size();i++) {
				// Each row with a non-blank weekly-hours value adds its own count. For example,
				// rows (A, "1", 3) and (A, "2", 5) give AV_WEEK_WORK_HOUR_ABOVE_1 = "3" and
				// AV_WEEK_WORK_HOUR_ABOVE_2 = "5". If two rows share a value, the last one wins.
				String key=(String)list1.get(i).get("AV_WEEK_WORK_HOUR_ABOVE");
				if(StrUtil.isNotBlank(key)){
					String value=list1.get(i).get("NUM")+"";
					resultMap.put("AV_WEEK_WORK_HOUR_ABOVE_"+key,value);
				}
			}
			resultList.add(resultMap);
		}
		return resultList;
	}

}
