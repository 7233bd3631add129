/*
 * Provides MyBatis-Plus CRUD on TutorWorkRecord, a paged work record list, and a statistics query
 * that returns one Map per row. Both queries are filtered through query.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorWorkRecord;
import com.drarara.stuwork.team.vo.TutorWorkRecordVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TutorWorkRecordMapper extends BaseMapper<TutorWorkRecord> {
    List<TutorWorkRecordVO> queryWorkRecordList(IPage page, @Param("query")TutorWorkRecordVO query);

    List<Map> staticWorkRecord(@Param("query") TutorWorkRecordVO query);
}
