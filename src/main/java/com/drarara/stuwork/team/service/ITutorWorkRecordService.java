package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorWorkRecord;
import com.drarara.stuwork.team.vo.TutorWorkRecordVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 师德师风-基本信息 服务类
 * </p>
 *
 */
public interface ITutorWorkRecordService extends BasicService<TutorWorkRecord> {


    // 极简单-查询教师基本信息
    IPage<TutorWorkRecordVO> queryWorkRecordList(IPage<TutorWorkRecordVO> page, @Param("query") TutorWorkRecordVO tutorWorkRecord);

    //极简单-统计教师基本信息
    List<Map> staticWorkRecord(@Param("query") TutorWorkRecordVO tutorWorkRecord);

}
