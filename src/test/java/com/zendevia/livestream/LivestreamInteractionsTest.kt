/*
 * Drives the livestream interactions end to end by building real view models over repositories
 * from per-viewer DI scopes, acting on them as a user would, and checking what the Phoenix socket
 * server or the HTTP API server received and what another viewer's view model shows. setUp starts
 * both servers and the SDK before each test. member creates scopes bound to GlobalDiScope and
 * records them, so tearDown can disconnect each scope's controller before the servers stop. View
 * model state moves on the Robolectric main looper, so waitOnMain advances that looper while
 * polling, whereas an IO collector is waited on with LivestreamSdk.waitUntil.
 */
package com.zendevia.livestream

import android.os.Looper
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.VideoType
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.channelConnScopedModule
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.common.Interaction
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.network.websocket.internal.connector.PhoenixWebSocketConnector
import com.zendevia.network.websocket.internal.connector.WebSocketConnector
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.data.model.QuestionInteractionResult
import com.zendevia.common.feed.FeedElement
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.widget.poll.data.PollEventsRepositoryVideoImpl
import com.zendevia.common.feed.Video
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.poll.presentation.PollViewModel
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.question.presentation.QuestionViewModel
import com.zendevia.player.common.widget.question.data.QuestionEventsRepositoryVideoImpl
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import com.zendevia.player.common.widget.question.data.service.QuestionInteractionService
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import com.zendevia.player.common.widget.question.domain.usecase.SendQuestionAnswerUseCase
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.data.ChatMessagesRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data.HeartRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.data.UsernameRepositoryImpl
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubserver.PhoenixServer
import java.time.Duration
import java.util.Collections

/** The live page's interactions (chat, hearts, question answers) through their view models and repositories. */
// A sandbox of its own (shared by the livestream tests): the SDK, its DI scope and sockets are process-wide.
@Config(instrumentedPackages = ["com.zendevia"])
@RunWith(RobolectricTestRunner::class)
class LivestreamInteractionsTest {
    /**
     * A fresh folder for each test; Servers receives it, and LivestreamSdk.start writes the client
     * list and OAuth token file there.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Assigned in setUp before each test; reading it, or server, any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var servers: LivestreamSdk.Servers
    /**
     * A getter, so each read goes through the current servers instance rather than a value
     * captured at construction.
     */
    private val server get() = servers.phoenix
    /**
     * JUnit makes a new instance of the class for each test, so this list holds only the scopes of
     * the running test.
     */
    private val members = mutableListOf<DiScope>()

    @Before
    fun setUp() { servers = LivestreamSdk.Servers(folder.root) }

    @After
    fun tearDown() {
        // Each viewer's controller is disconnected before the servers stop; Servers.stop then
        // closes the SDK's process-wide socket itself.
        members.forEach { it.get<LivestreamWebSocketController>().disconnect() }
        servers.stop()
    }

    /** A viewer of livestream [id] with its own scope (and, on [anotherDevice], its own socket). */
    private fun member(id: String, anotherDevice: Boolean = false): DiScope = scope {
        modules(channelConnScopedModule)
        // Both viewers in a test are given the same id, which is what puts them on one livestream;
        // the heart test checks the server saw topic live_stream:<id>.
        module { singleProvide<String>("feedElementId") { id } }
        if (anotherDevice) module {
            // The second device's connector points at the local Phoenix server's fixed port, so a
            // message from anna must cross that server to reach ben.
            singleProvide<WebSocketConnector> { PhoenixWebSocketConnector("ws://127.0.0.1:${PhoenixServer.PORT}/socket/websocket") }
        }
    }.also {
        it.bind(GlobalDiScope)
        // Recorded even if the viewer never joins, so tearDown still calls disconnect on its
        // controller.
        members += it
    }

    /**
     * Blocks the test thread until connect() returns; its result is not checked, so the tests wait
     * on later effects (chat enabled, heart at the server) instead.
     */
    private fun DiScope.join() = runBlocking { get<LivestreamWebSocketController>().connect() }

    /**
     * Resolves the unqualified key for T's class; the !! turns a missing binding into a
     * NullPointerException here rather than a null passed into a constructor.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey("", T::class.java), ParametersHolder())!!

    /**
     * The same lookup against GlobalDiScope, with a qualifier that defaults to the one DiScope.get
     * uses.
     */
    private inline fun <reified T> global(qualifier: String = ""): T =
        GlobalDiScope.provide(createKey(qualifier, T::class.java), ParametersHolder())!!

    /**
     * Every live test uses this shape and varies only the id; the other positional values are
     * fixed.
     */
    private fun videoInfo(id: String) = VideoInfo(
        id, "Live", 0.0, null, null, null, false, false, emptyList(), "livestream", null, null, "embed-1",
        VideoType.Livestream.Live
    )

    /**
     * Runs the main looper (the view models' scope; its clock moves only when told, so delays there need
     * [ShadowLooper.idleFor]) until [condition] holds, for up to 10 s.
     */
    private fun waitOnMain(message: String, condition: () -> Boolean) {
        // 500 rounds of 20 ms looper time plus a 20 ms sleep give about 10 s of both looper time
        // and wall time. The condition is checked after each idle, so even one that already holds
        // costs one step.
        repeat(500) {
            // Advances the paused main looper's clock by 20 ms and runs the tasks that come due,
            // which is where the view models' coroutines progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            // A real sleep lets socket and IO threads post their results to the main looper before
            // the next idle.
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $message")
    }

    @Test
    fun aMessageSentFromTheChatInputShowsInAnotherViewersList() {
        // Same livestream for both; only ben gets a second socket.
        val anna = member("ls-chat-ui")
        val ben = member("ls-chat-ui", anotherDevice = true)
        // The first constructor argument is inferred from the parameter type and resolved from the
        // same viewer's scope.
        fun repository(viewer: DiScope) = ChatMessagesRepositoryLiveImpl(viewer.get(), viewer.get<LivestreamPinMessageDataSource>())
        val benList = ChatMessagesViewModel(repository(ben), isReplay = false)
        val input = ChatInputViewModel(
            videoInfo("ls-chat-ui"), UsernameRepositoryImpl(anna.get<LivestreamUsernameDataSource>()),
            repository(anna), LivestreamLogger("Live", "Chat"), global<HostAppAnalyticsReporter>()
        )
        anna.join()
        ben.join()
        runBlocking { anna.get<LivestreamUsernameDataSource>().updateUsername("anna") }
        waitOnMain("chat enabled") { input.uiState.value.showChatInput }

        input.onSendClicked("Hello from anna")
        // Ben's list is updated on the main looper, so waiting has to step that looper and not
        // just sleep.
        waitOnMain("message in ben's list") { benList.messagesFlow.value.any { it.message == "Hello from anna" } }
        assertEquals("anna", benList.messagesFlow.value.single { it.message == "Hello from anna" }.username)
        // Only a lower bound: the missed-messages counter must have counted at least this one
        // message.
        assertTrue(benList.chatMessageUiStateFlow.value.missedMessagesViewUiState.numberOfMissedMessages >= 1)
    }

    @Test
    fun aHeartFromTheButtonReachesTheServerAndOthersSeeIt() {
        val anna = member("ls-heart-ui")
        val ben = member("ls-heart-ui", anotherDevice = true)
        // One logger and one repository are shared by the view model and its send use case for a
        // given viewer.
        fun heartViewModel(viewer: DiScope, id: String): HeartViewModel {
            val logger = LivestreamLogger("Live", "Heart")
            val repository = HeartRepositoryImpl(id, viewer.get<LivestreamHeartDataSource>(), logger)
            return HeartViewModel(repository, SendHeartUseCase(id, videoInfo(id), repository, logger, global()))
        }
        // Synchronized because the collector appends on an IO thread while the test thread reads.
        val benHearts = Collections.synchronizedList(mutableListOf<Int>())
        // Collection runs off the main looper, which is why benHearts is awaited with waitUntil
        // rather than waitOnMain.
        val collector = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // UNDISPATCHED runs the block at once up to its first suspension inside collect, so ben is
        // already collecting before anna joins and clicks.
        collector.launch(start = CoroutineStart.UNDISPATCHED) { heartViewModel(ben, "ls-heart-ui").heartFlow.collect { benHearts += it } }

        val annasButton = heartViewModel(anna, "ls-heart-ui")
        anna.join()
        ben.join()
        annasButton.onHeartClicked()
        // Proof at the socket server that the click went out as a heart event on this livestream's
        // topic.
        waitOnMain("heart at the server") { server.received().any { it.topic == "live_stream:ls-heart-ui" && it.event == "heart" } }
        LivestreamSdk.waitUntil("heart batch at ben") { benHearts.isNotEmpty() }
        // One click, so the first value ben receives is 1.
        assertEquals(1, benHearts[0])
        collector.cancel()
    }

    /** The player's feed elements as a video page sees them: one video with a question and a poll. */
    private val feedElements = object : PlayerFeedElementRepository {
        // Video v-1 with interactions in a fixed order: index 0 is the question and index 1 the
        // poll, and the question test reads index 0.
        val video = Video(
            "v-1", "default", null, null, "Sneakers", false, "p", "", null, 720, 1280, null, emptyList(), null, 30.0, null,
            "", emptyList(),
            listOf(
                Interaction.Question("q-1", "Which colour next?", hasAdditionalInfo = true),
                Interaction.Poll("p-1", "Red or blue?", listOf(Interaction.Poll.PollOption("Red"), Interaction.Poll.PollOption("Blue")))
            ),
            emptyList(), null
        )
        // Flows fixed at the one video and at index 0; nothing in these tests changes them.
        override val feedElementsFlow = MutableStateFlow(listOf<FeedElement>(video))
        override val playingFeedElementIndexFlow = MutableStateFlow(0)
        override var playingFeedElementIndex = 0
        override val playingFeedElement: FeedElement = video
        // Never expected here; a call would throw and fail the test rather than load anything.
        override suspend fun loadFirstFeedElements(originIndex: Int) = throw UnsupportedOperationException()
        override suspend fun loadNextFeedElement() = Unit
        override fun removeFeedElement(feedElementId: String) = Unit
        // Only v-1 is found; any other id gives null.
        override fun getFeedElementById(id: String): FeedElement? = video.takeIf { it.id == id }
        override fun hasNext() = false
        override fun hasPrev() = false
    }

    @Test
    fun aQuestionsAnswerAndEmailReachTheServerOnce() {
        val repository = QuestionEventsRepositoryVideoImpl(
            "v-1", feedElements, global(), QuestionAnsweredDataStore(global<KeyValueStorage>())
        )
        val question = QuestionViewModel(
            ObserveQuestionUseCase(repository), SendQuestionAnswerUseCase("v-1", repository, PlayerLogger("Interaction", "Question"))
        )
        // The view model picks the question up from feedElements asynchronously, so the test waits
        // until it is visible.
        waitOnMain("question shown") { question.uiState.value.isVisible }
        assertEquals("Which colour next?", question.uiState.value.questionPrompt)
        question.onAnswerChanged("Green")
        question.onSubmitClicked()
        // The host collects emails: the answer waits for one.
        assertTrue(question.uiState.value.isEmailInputVisible)
        question.onEmailChanged("a@example.com")
        question.onSendClicked()
        // The collapsed state is the thanks state this test waits for.
        waitOnMain("thanks shown") { question.uiState.value.isCollapsed }

        // single() also requires exactly one request to this path, so a duplicate submit fails
        // here.
        val sent = servers.sdkServer.received().single { it.path == "/api/interactions/q-1/submit_response" }
        assertEquals("POST", sent.method)
        assertEquals("Green", JSONObject(sent.body).getString("value"))
        assertEquals("a@example.com", JSONObject(sent.body).getString("email"))
        // Answered on this device: not sent again; the server refuses a guest's second answer anyway (HTTP 422).
        assertEquals(SendQuestionAnswerResult.AlreadyAnswered, runBlocking { repository.sendQuestionAnswer("q-1", "Red", null) })
        assertEquals(
            QuestionInteractionResult.AlreadyAnswered,
            runBlocking { global<QuestionInteractionService>().submitInteraction(feedElements.video.interactions[0] as Interaction.Question, "Red", null) }
        )
        // Two requests in all: the answer with the email, plus the service's direct resubmission.
        assertEquals(2, servers.sdkServer.received().count { it.path.startsWith("/api/interactions/") })
    }

    @Test
    fun aPollAnswerReachesTheServerAndTheTallyComesBack() {
        // The two global() arguments are resolved by their constructor parameter types.
        val repository = PollEventsRepositoryVideoImpl("v-1", feedElements, global(), global(), PlayerLogger("Interaction", "Poll"))
        val poll = PollViewModel(ObservePollUseCase(repository), repository, isPermanent = true)
        waitOnMain("poll shown") { poll.uiState.value.isVisible }
        assertEquals(listOf("Red", "Blue"), poll.uiState.value.options.map { it.text })

        // Index 1 is Blue, matching the option order in feedElements.
        poll.onPollOptionClicked(poll.uiState.value.options[1])
        waitOnMain("tally shown") { poll.uiState.value.isTally }
        assertEquals("Blue", JSONObject(servers.sdkServer.received().single { it.path == "/api/interactions/p-1/submit_response" }.body).getString("value"))
        // One vote for Blue gives Red 0 and Blue 1, with a total of 1.
        assertEquals(listOf(0, 1), poll.uiState.value.options.map { it.votes })
        assertEquals(1, poll.uiState.value.total)
    }
}
