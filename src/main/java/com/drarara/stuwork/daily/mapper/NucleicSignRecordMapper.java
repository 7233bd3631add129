/*
 * MyBatis-Plus mapper for nucleic sign records, with BaseMapper<NucleicSignRecord> supplying the
 * single-table operations. The list queries take an IPage for paging and bind the
 * NucleicSignRecordVO filter under the name "query" for the mapped SQL. Student-side and
 * teacher-side lists come in unsigned and signed pairs, and the detail lookups key on a sign code
 * id together with a person id.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 核酸签到记录 Mapper 接口
 *
 */
public interface NucleicSignRecordMapper extends BaseMapper<NucleicSignRecord> {

	/**
	 * 学生端查询核酸列表
	 * @param nucleicSignRecord
	 * @return
	 */
	List<NucleicSignRecordVO> selectNucleicSignRecordStuPage(IPage page, @Param("query")NucleicSignRecordVO nucleicSignRecord);

	/**
	 * 已签到核酸列表
	 * @param signedNucleicSignRecord
	 * @return
	 */
	List<NucleicSignRecordVO> selectNucleicSignedStuPage(IPage page, @Param("query")NucleicSignRecordVO signedNucleicSignRecord,@Param("statusList")List<String> statusList);

	/**
	 * 艾什平台查询签到记录
	 * @param nucleicSignRecord
	 * @return
	 */
	List<NucleicSignRecordVO> selectRecordAppPage(IPage page, @Param("query")NucleicSignRecordVO nucleicSignRecord);

	/**
	 * 辅导员需要签到的学生列表
	 * @param page
	 * @param nucleicSignRecord
	 * @return
	 */
	List<NucleicSignRecordVO> selectNucleicSignRecordTchPage(IPage<NucleicSignRecordVO> page,@Param("query") NucleicSignRecordVO nucleicSignRecord);

	/**
	 * Teacher-side signed list; unlike selectNucleicSignedStuPage it has no statusList parameter.
	 */
	List<NucleicSignRecordVO> selectNucleicSignedTchPage(IPage<NucleicSignRecordVO> page, @Param("query")NucleicSignRecordVO nucleicSignRecord);

	NucleicSignRecordVO getStuSignDetail(@Param("signCodeId") Long signCodeId, @Param("personId")Long personId);

	/**
	 * Teacher-side counterpart of getStuSignDetail, taking the same two named parameters.
	 */
	NucleicSignRecordVO getTchSignDetail(@Param("signCodeId") Long signCodeId, @Param("personId")Long personId);

	/**
	 * 根据二维码查询签到人数
	 * @param codeId
	 * @return
	 */
	Integer getCountByCodeId(Long codeId);
}
