/*
 * Queries nucleic-test sign-in records through MyBatis-Plus: generic CRUD comes from BaseMapper,
 * and the custom methods split into Stu and Tch variants of paged lists and single-record details,
 * each filter passed as query.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 核酸码签到记录表 Mapper 接口
 *
 */
public interface NucleicSignRecordMapper extends BaseMapper<NucleicSignRecord> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param nucleicSignRecord
	 * @return
	 */
	List<NucleicSignRecordVO> selectNucleicSignRecordStuPage(IPage page, @Param("query") NucleicSignRecordVO nucleicSignRecord);

	List<NucleicSignRecordVO> selectNucleicSignedStuPage(IPage page, @Param("query") NucleicSignRecordVO nucleicSignRecordVO);

	List<NucleicSignRecordVO> selectRecordAppPage(IPage page, @Param("query") NucleicSignRecordVO nucleicSignRecordVO);

	/**
	 * The page argument is typed IPage<NucleicSignRecordVO> here, while the Stu and App paged
	 * queries above take a raw IPage.
	 */
	List<NucleicSignRecordVO> selectNucleicSignRecordTchPage(IPage<NucleicSignRecordVO> page, @Param("query") NucleicSignRecordVO nucleicSignRecordVO);

	List<NucleicSignRecordVO> selectNucleicSignedTchPage(IPage<NucleicSignRecordVO> page, @Param("query") NucleicSignRecordVO nucleicSignRecordVO);

	/**
	 * Returns one row or null; MyBatis throws TooManyResultsException if the statement yields more
	 * than one, so signCodeId and personId together must pick out a single record.
	 */
	NucleicSignRecordVO getStuSignDetail(@Param("signCodeId") Long signCodeId , @Param("personId") Long personId);

	NucleicSignRecordVO getTchSignDetail(@Param("signCodeId") Long signCodeId , @Param("personId") Long personId);

	/**
	 * Boxed Integer, so the caller must handle null if the statement returns no row.
	 */
	Integer getCountByCodeId(Long signCodeId);
}
