/*
 * Manages talk records for students under special attention and keeps related student data held by
 * remote clients in step with them. Reads and writes branch on the record's attention type. For
 * religion, the student's origin place and religion are fetched from or pushed to the student and
 * sub-info clients. For poverty, the level is fetched from or pushed to the poverty client, using
 * the school year of the student's emphasis record. Remote failures surface as ServiceException.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentSubInfoClient;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.entity.TailingRecord;
import com.drarara.stuwork.daily.mapper.TailingRecordMapper;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;
import com.drarara.stuwork.daily.service.ITailingRecordService;
import com.drarara.stuwork.daily.vo.TailingRecordVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.feign.IPovertyClient;
import com.drarara.stuwork.support.vo.PovertyLevelVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 重点学生谈心管理 服务实现类
 */
@Service
public class TailingRecordServiceImpl extends BasicServiceImpl<TailingRecordMapper, TailingRecord> implements ITailingRecordService {

	private IEmphasisStudentService emphasisStudentService;
	private IStudentClient studentClient;
	private IPovertyClient povertyClient;
	private IStudentSubInfoClient studentSubInfoClient;


	/**
	 * 关注类型：学业
	 */
	private static final String ATTENTION_TYPE_STUDY = "02";

	/**
	 * 关注类型：宗教信仰
	 */
	private static final String ATTENTION_TYPE_RELIGION = "08";

	/**
	 * 关注类型：贫困生
	 */
	private static final String ATTENTION_TYPE_POVERTY = "09";

	@Override
	public IPage<TailingRecordVO> selectTailingRecordPage(IPage<TailingRecordVO> page, TailingRecordVO tailingRecord) {
		// The query key carries a date range as two date strings separated by a comma. The first
		// fills startDate and the second endDate, both parsed with Hutool's DateUtil.parse.
		if (StrUtil.isNotBlank(tailingRecord.getQueryKey())) {
			String[] dataArray = tailingRecord.getQueryKey().split(",");
			tailingRecord.setStartDate(DateUtil.parse(dataArray[0]));
			tailingRecord.setEndDate(DateUtil.parse(dataArray[1]));
		}
		return page.setRecords(getBaseMapper().selectTailingRecordPage(page, tailingRecord));
	}

	@Override
	public TailingRecordVO getDetail(Long id) {
		// An unknown id gives a null record, which setVODate turns into a null result.
		final TailingRecord tailingRecord = this.getById(id);
		return setVODate(tailingRecord);
	}

	@Override
	public boolean saveOrUpdate(TailingRecordVO tailingRecordVO) {
		// A missing id means inserting a new record; any id means updating that record.
		if (Objects.isNull(tailingRecordVO.getId())) {
			return submit(tailingRecordVO, false);
		} else {
			return submit(tailingRecordVO, true);
		}
	}

	@Override
	public List<Map<String, String>> getAttentionTypeDict(Long studentId) {
		// Only the student's non-deleted emphasis record is consulted, and getOne expects at most
		// one match.
		final LambdaQueryWrapper<EmphasisStudent> queryWrapper = Wrappers.<EmphasisStudent>lambdaQuery()
			.eq(EmphasisStudent::getStudentId, studentId)
			.eq(BasicEntity::getIsDeleted, 0);
		final EmphasisStudent emphasisStudent = emphasisStudentService.getOne(queryWrapper);

		if (Objects.isNull(emphasisStudent) || Objects.isNull(emphasisStudent.getAttentionType())) {
			return null;
		}

		// Returns null, not an empty list, when no record or attention type exists. Otherwise each
		// comma-separated code becomes a {dictKey, dictValue} map labelled from the attention_type
		// dictionary, so "02,09" yields two maps in that order.
		final String[] typeArray = emphasisStudent.getAttentionType().split(",");
		final List<Map<String, String>> resultList = new ArrayList<>(typeArray.length);
		Map<String, String> map;
		final Map<String, String> attentionTypeKVMap = DictBizCache.getKeyValueMap("attention_type");
		for (String key : typeArray) {
			map = new HashMap<>();
			map.put("dictKey", key);
			map.put("dictValue", attentionTypeKVMap.get(key));
			resultList.add(map);
		}

		return resultList;
	}

	@Override
	public TailingRecordVO setVODate(final TailingRecord tailingRecord) {
		// A VO is built only when the record exists with a non-blank attention type and a student
		// id; otherwise the result is null.
		if (Objects.isNull(tailingRecord) || StrUtil.isBlank(tailingRecord.getAttentionType())) {
			return null;
		}
		if (Objects.isNull(tailingRecord.getStudentId())) {
			return null;
		}
		final TailingRecordVO tailingRecordVO = Objects.requireNonNull(BeanUtil.copy(tailingRecord, TailingRecordVO.class));

		final Long studentId = tailingRecordVO.getStudentId();
		switch (tailingRecordVO.getAttentionType()) {
			case ATTENTION_TYPE_RELIGION:
				final StudentDTO studentDTO = queryStudentDTO(studentId);
				final StudentSubinfo studentSubinfo = queryStudentSubInfo(studentId);
				// queryStudentDTO throws when the student is missing, so studentDTO is non-null at
				// this point.
				tailingRecordVO.setOriginPlace(studentDTO.getOriginPlace());
				tailingRecordVO.setReligion(studentSubinfo.getReligion());
				break;
			case ATTENTION_TYPE_POVERTY:
				final PovertyLevelVO povertyLevelVO = queryPovertyLevel(studentId);
				if (!Objects.isNull(povertyLevelVO)) {
					tailingRecordVO.setPovertyLevel(povertyLevelVO.getPovertyLevel());
				}
				break;
			case ATTENTION_TYPE_STUDY:
			default:
				break;
		}

		return tailingRecordVO;
	}

	@Transactional
	boolean submit(final TailingRecordVO tailingRecordVO, boolean isUpdate) {
		if (!isUpdate) {
			super.save(tailingRecordVO);
		} else {
			super.updateById(tailingRecordVO);
		}

		final Long studentId = tailingRecordVO.getStudentId();
		// The attention type must be non-null here, since a switch on a null String throws
		// NullPointerException.
		switch (tailingRecordVO.getAttentionType()) {
			case ATTENTION_TYPE_RELIGION:
				final StudentDTO studentDTO = queryStudentDTO(studentId);
				// The origin place is written back only when it differs from the submitted value,
				// which avoids a needless remote update.
				if (!Objects.equals(studentDTO.getOriginPlace(), tailingRecordVO.getOriginPlace())) {
					studentDTO.setOriginPlace(tailingRecordVO.getOriginPlace());
					studentClient.update(studentDTO);
				}

				StudentSubinfo studentSubinfo = queryStudentSubInfo(studentId);
				// When the student has no sub-info yet, a fresh object carrying only the religion
				// is saved.
				if (Objects.isNull(studentSubinfo)) {
					studentSubinfo = new StudentSubinfo();
				}
				studentSubinfo.setReligion(tailingRecordVO.getReligion());
				studentSubInfoClient.saveOrUpdate(studentSubinfo);
				break;
			case ATTENTION_TYPE_POVERTY:
				final PovertyLevelVO povertyLevelVO = queryPovertyLevel(studentId);
				// The level is pushed only when the student already has a poverty level that
				// differs from the submitted one; a student with no level gets no update.
				if (!Objects.isNull(povertyLevelVO) && !Objects.equals(povertyLevelVO.getPovertyLevel(), tailingRecordVO.getPovertyLevel())) {
					updatePovertyLevel(studentId, tailingRecordVO.getPovertyLevel());
				}
				break;
			case ATTENTION_TYPE_STUDY:
			default:
				break;
		}

		return true;
	}

	/**
	 * Takes the school year from the student's emphasis record and asks the poverty client for
	 * that year's level. An unsuccessful reply throws, while a successful one may still carry null
	 * data.
	 */
	private PovertyLevelVO queryPovertyLevel(final Long studentId) {
		final EmphasisStudent emphasisStudent = emphasisStudentService.getOne(Wrappers.<EmphasisStudent>lambdaQuery()
			.eq(EmphasisStudent::getStudentId, studentId));
		final String schoolYear = emphasisStudent.getSchoolYear();

		final R<PovertyLevelVO> povertyLevelVOR = povertyClient.getPovertyLevelByStudentId(studentId, schoolYear);
		if (!povertyLevelVOR.isSuccess()) {
			throw new ServiceException("获取贫困生信息失败");
		}
		return povertyLevelVOR.getData();
	}

	/**
	 * Builds a Poverty with the student, the emphasis record's school year and the new level, and
	 * reports whether the remote update succeeded.
	 */
	private boolean updatePovertyLevel(Long studentId, String povertyLevel) {
		final EmphasisStudent emphasisStudent = emphasisStudentService.getOne(Wrappers.<EmphasisStudent>lambdaQuery()
			.eq(EmphasisStudent::getStudentId, studentId));
		final String schoolYear = emphasisStudent.getSchoolYear();

		final Poverty poverty = new Poverty();
		poverty.setStudentId(studentId);
		poverty.setSchoolYear(schoolYear);
		poverty.setPovertyLevel(povertyLevel);

		final R<Boolean> updatePovertyR = povertyClient.updatePovertyLevel(poverty);
		return updatePovertyR.isSuccess();
	}

	private StudentDTO queryStudentDTO(final Long studentId) {
		// The student id is sent as a string. An unsuccessful reply, or one without data, throws
		// ServiceException.
		final R<StudentDTO> studentDTOR = studentClient.getStudentById(studentId.toString());
		if (!studentDTOR.isSuccess() || Objects.isNull(studentDTOR.getData())) {
			throw new ServiceException("获取学生信息失败");
		}
		return studentDTOR.getData();
	}

	private StudentSubinfo queryStudentSubInfo(final Long studentId) {
		// Unlike the student lookup, a successful reply with no data returns null, which submit
		// handles by creating a new sub-info.
		final R<StudentSubinfo> studentSubInfoR = studentSubInfoClient.getStudentSubInfo(studentId);
		if (!studentSubInfoR.isSuccess()) {
			throw new ServiceException("获取学生附属信息失败");
		}
		return studentSubInfoR.getData();
	}

    public TailingRecordServiceImpl(final IEmphasisStudentService emphasisStudentService, final IStudentClient studentClient, final IPovertyClient povertyClient, final IStudentSubInfoClient studentSubInfoClient) {
		this.emphasisStudentService = emphasisStudentService;
		this.studentClient = studentClient;
		this.povertyClient = povertyClient;
		this.studentSubInfoClient = studentSubInfoClient;
	}
}
