/*
 * Data access for wage settings. BaseMapper gives the single-table CRUD, and both queries here
 * read their filters from the VO bound as query.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.vo.WorkstudyWagesSetVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 工资设置 Mapper 接口
 * </p>
 */
public interface WorkstudyWagesSetMapper extends BaseMapper<WorkstudyWagesSet> {

    /**
     * The IPage argument makes MyBatis-Plus page this query.
     */
    List<WorkstudyWagesSetVO> selectWorkstudyWagesSetPage(IPage page,
            @Param("query") WorkstudyWagesSetVO vo);

    List<WorkstudyWagesSet> getList(@Param("query") WorkstudyWagesSetVO vo);
}
